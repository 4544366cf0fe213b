/*
 * Gathers device and ROM facts: vendor and ROM detection, root checks, permission checks,
 * telephony identifiers, MAC address, model, ABIs and generated IDs. The public DeviceUtil
 * functions are @JvmStatic pass-throughs to the private DeviceInfoImpl object, which does all the
 * work. ROM detection runs once and caches its answer in the outer sName and sVersion fields,
 * which check, getName and getVersion share. computeDeviceId caches its own result the same way.
 * The telephony lookups test READ_PHONE_STATE through checkPermission, and they and the MAC
 * sources catch exceptions and return an empty string or the 02:00:00:00:00:00 fallback instead of
 * throwing.
 */
package com.lm.components.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.support.v4.app.AppOpsManagerCompat
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Locale
import java.util.UUID
import kotlin.jvm.JvmStatic

/**
 *
 * 获取设备信息
 *
 */
object DeviceUtil {

	/**
	 * Every public function below delegates to this object, so behaviour changes belong in
	 * DeviceInfoImpl.
	 */
	private val impl = DeviceInfoImpl
	/**
	 * Used as the log tag when getProp fails to run its command.
	 */
	const val TAG: String = "MayaDeviceUtil"

	@JvmStatic
	fun hasPermissions(context: Context, permissions: Array<String>?): Boolean {
		return impl.hasPermissions(context, permissions)
	}

	@JvmStatic
	fun checkPermission(context: Context, permission: String): Int {
		return impl.checkPermission(context, permission)
	}

	@JvmStatic
	@SuppressLint("MissingPermission")
	fun getSimSerialNumber(): String {
		return impl.getSimSerialNumber()
	}

	@JvmStatic
	fun isHuawei(): Boolean {
		return impl.isHuawei()
	}

	@JvmStatic
	fun isOnePlus6(): Boolean {
		return impl.isOnePlus6()
	}

	@JvmStatic
	fun isLenovo(): Boolean {
		return impl.isLenovo()
	}

	@JvmStatic
	fun isQiku(): Boolean {
		return impl.isQiku()
	}

	@JvmStatic
	fun isRooted(): Boolean {
		return impl.isRooted()
	}

	@JvmStatic
	@SuppressLint("MissingPermission")
	fun getImei(): String {
		return impl.getImei()
	}

	@JvmStatic
	@SuppressLint("MissingPermission")
	fun getMeid(): String {
		return impl.getMeid()
	}

	@JvmStatic
	@SuppressLint("MissingPermission")
	fun getSubscriberId(): String {
		return impl.getSubscriberId()
	}

	@JvmStatic
	fun getSupportedAbis(): Array<String?> {
		return impl.getSupportedAbis()
	}

	@JvmStatic
	fun computeDeviceId(): String? {
		return impl.computeDeviceId()
	}

	@JvmStatic
	fun generateRandomId(): String {
		return impl.generateRandomId()
	}

	@JvmStatic
	fun check(rom: String): Boolean {
		return impl.check(rom)
	}

	@JvmStatic
	fun getAndroidId(context: Context): String {
		return impl.getAndroidId(context)
	}

	@JvmStatic
	fun getMacAddress(): String {
		return impl.getMacAddress()
	}

	@JvmStatic
	fun getModel(): String {
		return impl.getModel()
	}

	@JvmStatic
	fun getName(): String? {
		return impl.getName()
	}

	@JvmStatic
	fun getProp(name: String): String? {
		return impl.getProp(name)
	}

	@JvmStatic
	@SuppressLint("MissingPermission")
	fun getSerial(): String {
		return impl.getSerial()
	}

	@JvmStatic
	fun getVersion(): String? {
		return impl.getVersion()
	}

	@JvmStatic
	fun hasPermission(context: Context, permission: String): Boolean {
		return impl.hasPermission(context, permission)
	}

	@JvmStatic
	fun isEmui(): Boolean {
		return impl.isEmui()
	}

	@JvmStatic
	fun isFlyme(): Boolean {
		return impl.isFlyme()
	}

	@JvmStatic
	fun isMiui(): Boolean {
		return impl.isMiui()
	}

	@JvmStatic
	fun isOppo(): Boolean {
		return impl.isOppo()
	}

	@JvmStatic
	fun isSmartisan(): Boolean {
		return impl.isSmartisan()
	}

	@JvmStatic
	fun isVivo(): Boolean {
		return impl.isVivo()
	}

	@JvmStatic
	fun getMacAddressExcluding(vararg excepts: String?): String {
		return impl.getMacAddressExcluding(*excepts)
	}


	/**
	 * Holds the implementations. Its ROM cache lives in the enclosing object's sName and sVersion,
	 * so it is shared by every caller.
	 */
	private object DeviceInfoImpl {


		@JvmStatic
		fun isHuawei(): Boolean {
			// Tests the brand first and the manufacturer only if the brand does not match,
			// lowercasing both with the default locale before the prefix test. Any throwable is
			// swallowed and yields false.
			try {
				if (!StringUtils.isEmpty(Build.BRAND) && Build.BRAND.lowercase(Locale.getDefault()).startsWith("huawei")) {
					return true
				} else {
					return if (StringUtils.isEmpty(Build.MANUFACTURER)) {
						false
					} else if (Build.MANUFACTURER.lowercase(Locale.getDefault()).startsWith("huawei")) {
						true
					} else {
						false
					}
				}
			} catch (e: Throwable) {
			}
			return false
		}


		@JvmStatic
		fun isOnePlus6(): Boolean {
			// Exact, case-sensitive match on the product name, unlike the case-insensitive checks
			// around it.
			return Build.PRODUCT.equals("OnePlus6")
		}


		@JvmStatic
		fun isEmui(): Boolean {
			return check(ROM_EMUI)
		}

		@JvmStatic
		fun isLenovo(): Boolean {
			// Case-insensitive equality, not a prefix test, against brand or manufacturer. A null
			// field compares as unequal.
			return "lenovo".equals(Build.BRAND, true) || "lenovo".equals(Build.MANUFACTURER, true)
		}

		@JvmStatic
		fun isMiui(): Boolean {
			return check(ROM_MIUI)
		}

		@JvmStatic
		fun isVivo(): Boolean {
			return check(ROM_VIVO)
		}

		@JvmStatic
		fun isOppo(): Boolean {
			return check(ROM_OPPO)
		}

		@JvmStatic
		fun isFlyme(): Boolean {
			return check(ROM_FLYME)
		}


		@JvmStatic
		fun isQiku(): Boolean {
			// check compares against sName. Once a ROM-specific property is found, sName holds one
			// of the ROM_ constants, so these two values can only match through the fallback
			// branch where sName is the uppercased manufacturer.
			return check(ROM_QIKU) || check("360")
		}

		@JvmStatic
		fun isSmartisan(): Boolean {
			return check(ROM_SMARTISAN)
		}

		@JvmStatic
		fun getName(): String? {
			// Calling check with an empty string only fills the cache. Its boolean result is
			// ignored.
			if (sName == null) {
				check("")
			}
			return sName
		}

		@JvmStatic
		fun getVersion(): String? {
			if (sVersion == null) {
				check("")
			}
			return sVersion
		}

		@JvmStatic
		fun check(rom: String): Boolean {
			// Once sName is set, the properties are never read again, so the first call fixes the
			// answer for the life of the process.
			if (sName != null) {
				return sName == rom
			}

			// Probes the properties in this order and stops at the first non-empty value. Each
			// also assigns sVersion, so the version comes from whichever property matched.
			if (!TextUtils.isEmpty(getProp(KEY_VERSION_MIUI).also { sVersion = it })) {
				sName = ROM_MIUI
			} else if (!TextUtils.isEmpty(getProp(KEY_VERSION_EMUI).also { sVersion = it })) {
				sName = ROM_EMUI
			} else if (!TextUtils.isEmpty(getProp(KEY_VERSION_OPPO).also { sVersion = it })) {
				sName = ROM_OPPO
			} else if (!TextUtils.isEmpty(getProp(KEY_VERSION_VIVO).also { sVersion = it })) {
				sName = ROM_VIVO
			} else if (!TextUtils.isEmpty(getProp(KEY_VERSION_SMARTISAN).also { sVersion = it })) {
				sName = ROM_SMARTISAN
			} else {
				// With no ROM property found, the display build string is searched for the Flyme
				// marker in upper case. Otherwise sVersion becomes "unknown" and sName the
				// uppercased manufacturer, so check(rom) can still match a manufacturer name.
				sVersion = Build.DISPLAY
				sVersion!!.let {
					val upperCase = it.uppercase(Locale.getDefault())
					when {
						upperCase.contains(ROM_FLYME) -> {
							sName = ROM_FLYME
						}
						else -> {
							sVersion = "unknown"
							sName = Build.MANUFACTURER.uppercase(Locale.getDefault())
						}
					}
				}
			}
			return sName == rom
		}

		@JvmStatic
		fun getProp(name: String): String? {
			var reader: BufferedReader? = null
			var p: Process? = null
			try {
				// Runs the getprop shell command and returns only the first line of its output.
				// That line is null or empty when the property is unset, which check treats as not
				// found.
				p = Runtime.getRuntime().exec("getprop $name")
				reader = BufferedReader(InputStreamReader(p!!.inputStream), 1024)
				val line = reader.readLine()
				reader.close()
				// The reader is closed here and again in finally. Closing it a second time has no
				// effect.
				return line
			} catch (ex: IOException) {
				Log.e(TAG, "Unable to read prop $name", ex)
				return null
			} finally {
				try {
					reader?.close()
				} catch (e: IOException) {
					e.printStackTrace()
				}
				// Destroys the child process on every path, including the IOException path that
				// returns null.
				p?.destroy()
			}
		}


		@JvmStatic
		fun isRooted(): Boolean {
			// Reports rooted if any one of the three checks succeeds. They are evaluated in this
			// order and stop at the first true.
			return hasTestKeys() || hasSuBinary() || hasSuCommand()
		}

		private fun hasTestKeys(): Boolean {
			val buildTags = Build.TAGS
			// Build.TAGS can be null, so the null test keeps contains from failing.
			return buildTags != null && buildTags.contains("test-keys")
		}

		private fun hasSuBinary(): Boolean {
			val paths = arrayOf(
				"/system/app/Superuser.apk",
				"/sbin/su",
				"/system/bin/su",
				"/system/xbin/su",
				"/data/local/xbin/su",
				"/data/local/bin/su",
				"/system/sd/xbin/su",
				"/system/bin/failsafe/su",
				"/data/local/su",
				"/su/bin/su"
			)
			for (path in paths) {
				// Only checks that the path exists, not whether the file can be executed.
				if (File(path).exists()) {
					return true
				}
			}
			return false
		}

		private fun hasSuCommand(): Boolean {
			var process: Process? = null
			try {
				process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
				val `in` = BufferedReader(InputStreamReader(process!!.inputStream))
				// Any output line from `which su` counts as found. A missing which binary or any
				// other throwable gives false.
				return `in`.readLine() != null
			} catch (t: Throwable) {
				return false
			} finally {
				process?.destroy()
			}
		}

		@JvmStatic
		fun getAndroidId(context: Context): String {
			// Reads the value through Settings.System under the "android_id" key.
			return Settings.System.getString(context.contentResolver, "android_id")
		}

		private fun hasPhoneStatePermission(): Boolean {
			val app: Application = Utils.getApp()
			// A result of 0 is PackageManager.PERMISSION_GRANTED. The application context from
			// Utils.getApp is used, so no caller context is needed.
			return checkPermission(
				app,
				"android.permission.READ_PHONE_STATE"
			) == 0
		}

		@JvmStatic
		fun checkPermission(context: Context, permission: String): Int {
			// Before API 23 there are no runtime permissions, so 0 (granted) is returned without
			// checking.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				return 0
			} else {
				try {
					var result = -1
					// On MIUI, READ_PHONE_STATE skips the app-ops step and uses only the normal
					// permission check.
					if (isMiui() && "android.permission.READ_PHONE_STATE" == permission) {
						return ContextCompat.checkSelfPermission(context, permission)
					} else {
						// Permissions with no app-op fall through to checkSelfPermission.
						// Otherwise the op is noted first, and if it returns 1 (the ignored mode)
						// result stays at -1, so the permission is reported denied even if the
						// manifest grant exists.
						val op = AppOpsManagerCompat.permissionToOp(permission)
						if (TextUtils.isEmpty(op)) {
							result = ContextCompat.checkSelfPermission(context, permission)
						} else {
							val result1 = AppOpsManagerCompat.noteProxyOp(context, op!!, context.packageName)
							if (result1 != 1) {
								result = ContextCompat.checkSelfPermission(context, permission)
							}
						}
						return result
					}
				} catch (e: Throwable) {
					e.printStackTrace()
				}
				// Reached only when an exception was thrown above, and reported as denied.
				return -1
			}
		}

		@JvmStatic
		fun hasPermissions(context: Context, permissions: Array<String>?): Boolean {
			// A null or empty array returns false, not a vacuous true. Otherwise every entry must
			// pass and the first failure stops the loop.
			if (!(permissions == null || permissions.isEmpty())) {
				for (permission in permissions) {
					if (!hasPermission(context, permission)) {
						return false
					}
				}
				return true
			} else {
				return false
			}
		}

		@JvmStatic
		fun hasPermission(context: Context, permission: String): Boolean {
			return checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED
		}

		@JvmStatic
		@SuppressLint("MissingPermission")
		fun getSerial(): String {
			var serial: String
			// Build.getSerial is used only on API 26+ when the phone-state permission passes.
			// Otherwise the Build.SERIAL field is returned.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hasPhoneStatePermission()) {
				serial = Build.getSerial()
			} else {
				serial = Build.SERIAL
			}
			return serial

		}

		@JvmStatic
		@SuppressLint("MissingPermission")
		fun getImei(): String {
			var deviceId = ""
			// Without permission, or if the lookup throws, the result is an empty string, never
			// null.
			if (hasPhoneStatePermission()) {
				try {
					val telephony = Utils.getApp().getSystemService(
						Context.TELEPHONY_SERVICE
					) as TelephonyManager
					// On API 26+ the IMEI accessor is used. Older releases use the generic
					// device-id accessor, the same one getMeid falls back to.
					deviceId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						SensitiveUserInfoMonitor.getImei(telephony)
					} else {
						SensitiveUserInfoMonitor.com_light_beauty_login_legal_SensitiveUserInfoMonitor_getDeviceId(telephony)
					}
				} catch (e: Exception) {
				}
			}
			return deviceId
		}

		@JvmStatic
		@SuppressLint("MissingPermission")
		fun getMeid(): String {
			var deviceId = ""
			if (hasPhoneStatePermission()) {
				try {
					val telephony = Utils.getApp().getSystemService(
						Context.TELEPHONY_SERVICE
					) as TelephonyManager
					// Below API 26 this returns the same device-id value as getImei, not a
					// MEID-specific one.
					deviceId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						SensitiveUserInfoMonitor.getMeid(telephony)
					} else {
						SensitiveUserInfoMonitor.com_light_beauty_login_legal_SensitiveUserInfoMonitor_getDeviceId(telephony)
					}
				} catch (e: Exception) {
				}
			}
			return deviceId
		}

		@JvmStatic
		@SuppressLint("MissingPermission")
		fun getSubscriberId(): String {
			var subscriberId = ""
			if (hasPhoneStatePermission()) {
				try {
					val telephony = Utils.getApp().getSystemService(
						Context.TELEPHONY_SERVICE
					) as TelephonyManager
					// Empty string when the permission is missing or the call throws.
					subscriberId = SensitiveUserInfoMonitor.com_light_beauty_login_legal_SensitiveUserInfoMonitor_getSubscriberId(telephony)
				} catch (e: Exception) {
				}
			}
			return subscriberId
		}

		@JvmStatic
		@SuppressLint("MissingPermission")
		fun getSimSerialNumber(): String {
			var simSerialNumber = ""
			if (hasPhoneStatePermission()) {
				try {
					val telephony = Utils.getApp().getSystemService(
						Context.TELEPHONY_SERVICE
					) as TelephonyManager
					// Empty string when the permission is missing or the call throws.
					simSerialNumber = SensitiveUserInfoMonitor.com_light_beauty_login_legal_SensitiveUserInfoMonitor_getSimSerialNumber(telephony)
				} catch (e: Exception) {
				}
			}
			return simSerialNumber
		}


		@JvmStatic
		fun getMacAddress(): String {
			// Passes no exclusions, so isNotExcluded rejects only the 02:00:00:00:00:00 fallback.
			return getMacAddressExcluding()
		}

		/**
		 * 获取MAC
		 */
		@JvmStatic
		fun getMacAddressExcluding(vararg excepts: String?): String {
			// Tries four sources in turn, WifiManager, the wlan0 interface, the interface bound to
			// the local IPv4 address, then the shell, and returns the first value that is not
			// excluded. An empty string is returned when all four are excluded.
			var mac = getWifiMacAddress()
			if (isNotExcluded(mac, *excepts)) {
				return mac
			}
			mac = getMacFromWlan0()
			if (isNotExcluded(mac, *excepts)) {
				return mac
			}
			mac = getMacFromInetAddress()
			if (isNotExcluded(mac, *excepts)) {
				return mac
			}
			mac = getMacFromShell()
			return if (isNotExcluded(mac, *excepts)) {
				mac
			} else {
				""
			}
		}

		/**
		 * 是否未被排除
		 */
		private fun isNotExcluded(mac: String, vararg excepts: String?): Boolean {
			// When exclusions are given, only those values are rejected, so the 02:00:00:00:00:00
			// fallback is accepted unless the caller also lists it.
			if (excepts.isNotEmpty()) {
				for (except in excepts) {
					if (mac == except) {
						return false
					}
				}
				return true
			} else {
				return "02:00:00:00:00:00" != mac
			}
		}

		/**
		 * 获取本机WiFi Mac地址
		 */
		@SuppressLint(value = ["HardwareIds", "MissingPermission"])
		private fun getWifiMacAddress(): String {
			try {
				val application = Utils.getApp()
				val wifiManager = application!!.applicationContext.getSystemService(
					Context.WIFI_SERVICE
				) as WifiManager
				val wifi = wifiManager.connectionInfo
				if (wifi != null) {
					val mac = SensitiveUserInfoMonitor.com_light_beauty_login_legal_SensitiveUserInfoMonitor_getMacAddress(wifi)
					if (mac != null) {
						return mac
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
			// Each MAC source returns this same fallback on failure, which is why isNotExcluded
			// rejects it by default.
			return "02:00:00:00:00:00"
		}

		/**
		 * 通过NetworkInterface获取Mac地址
		 */
		private fun getMacFromWlan0(): String {
			try {
				val interfaces = SensitiveUserInfoMonitor.com_light_beauty_login_legal_SensitiveUserInfoMonitor_getNetworkInterfaces()
				while (interfaces.hasMoreElements()) {
					val network = interfaces.nextElement()
					if (network != null) {
						// Only an interface named wlan0, in any case, is considered. Other
						// interfaces are skipped.
						if (network.name.equals("wlan0", ignoreCase = true)) {
							val mac = network.hardwareAddress
							if (mac != null && mac.isNotEmpty()) {
								val sb = StringBuilder()
								for (b in mac) {
									// Each byte becomes two lowercase hex digits plus a colon. For
									// bytes A4 5E 60 C1 0B 2F the builder holds
									// "a4:5e:60:c1:0b:2f:", and the substring drops the trailing
									// colon.
									sb.append(String.format("%02x:", b))
								}
								return sb.substring(0, sb.length - 1)
							}
						}
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
			return "02:00:00:00:00:00"
		}

		/**
		 * 根据IP地址获取Mac地址
		 */
		private fun getMacFromInetAddress(): String {
			try {
				val inetAddress = getInetAddress()
				if (inetAddress != null) {
					// Finds the interface that owns the first IPv4 address from getInetAddress and
					// formats its hardware address the same way as the wlan0 source.
					val network = NetworkInterface.getByInetAddress(inetAddress)
					if (network != null) {
						val mac = network.hardwareAddress
						if (mac != null && mac.isNotEmpty()) {
							val sb = StringBuilder()
							for (b in mac) {
								sb.append(String.format("%02x:", b))
							}
							return sb.substring(0, sb.length - 1)
						}
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
			return "02:00:00:00:00:00"
		}

		/**
		 * 获取设备当前网络运行IP地址以及分配的IP地址，用于获取Mac地址
		 *
		 * @return 返回当前ip地址，失败返回null
		 */
		private fun getInetAddress(): InetAddress? {
			try {
				val enNetI = SensitiveUserInfoMonitor
					.com_light_beauty_login_legal_SensitiveUserInfoMonitor_getNetworkInterfaces()
				while (enNetI.hasMoreElements()) {
					val netI = enNetI.nextElement()
					// Skips interfaces that are down. Among the rest, it returns the first
					// non-loopback address whose text has no colon, which excludes IPv6 addresses.
					if (!netI.isUp) {
						continue
					}
					val enumIpAddr = netI.inetAddresses
					while (enumIpAddr.hasMoreElements()) {
						val inetAddress = enumIpAddr.nextElement()
						if (!inetAddress.isLoopbackAddress) {
							val hostAddress = inetAddress.hostAddress
							if (hostAddress.indexOf(':') < 0) {
								return inetAddress
							}
						}
					}
				}
			} catch (e: SocketException) {
				e.printStackTrace()
			}
			// Null also results from a SocketException, and getMacFromInetAddress then returns the
			// fallback.
			return null
		}

		/**
		 * 通过shell命令获取Mac地址
		 */
		private fun getMacFromShell(): String {
			val catWlan0 = ShellUtils.execCmd(
				"getprop wifi.interface",
				false
			)
			// Treats a result of 0 as success. The interface name printed by getprop is inserted
			// into the sysfs path that is read next.
			if (catWlan0.result == 0) {
				val name = catWlan0.output
				if (name != null) {
					val catMacAddress = ShellUtils.execCmd(
						"cat /sys/class/net/" + name + "/address",
						false
					)
					if (catMacAddress.result == 0) {
						val outputArr = catMacAddress.output
						if (outputArr != null && outputArr.isNotEmpty()) {
							return outputArr
						}
					}
				}
			}
			return "02:00:00:00:00:00"
		}


		@JvmStatic
		fun getModel(): String {
			// A null model gives an empty string.
			val model = Build.MODEL ?: return ""
			// Removes all whitespace, not just the ends, so "Pixel 3 XL" becomes "Pixel3XL".
			return model.trim { it <= ' ' }.replace(Regex("\\s*"), "")
		}


		@JvmStatic
		fun getSupportedAbis(): Array<String?> {
			val abis: Array<String?>
			// API 21+ reports the full ABI list. Older releases build it from CPU_ABI, adding
			// CPU_ABI2 only when it is non-empty.
			abis = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Build.SUPPORTED_ABIS
			} else {
				if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
					arrayOf(Build.CPU_ABI, Build.CPU_ABI2)
				} else {
					arrayOf(Build.CPU_ABI)
				}
			}
			return abis
		}


		/**
		 * Cached result of computeDeviceId. Once set to a non-empty value, later calls return it
		 * unchanged.
		 */
		private var deviceId: String? = null
		@JvmStatic
		fun computeDeviceId(): String? {
			if (!TextUtils.isEmpty(deviceId)) {
				return deviceId
			}
			// Each length is reduced to its last digit and appended as text, so 13 one-digit
			// values follow the prefix, for example a BOARD length of 12 adds "2". Equal build
			// fields always give the same string.
			var id = "35" +
					Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10 +
					Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 +
					Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 +
					Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 +
					Build.USER.length % 10 //13位
			try {
				// The UUID's high half is the hash of the digit string and its low half the hash
				// of the serial. If reading SERIAL fails, the literal "serial" is hashed instead,
				// so devices with matching build fields get the same ID.
				val serial = Build::class.java.getField("SERIAL")[null].toString()
				deviceId = UUID(id.hashCode().toLong(), serial.hashCode().toLong()).toString()
				return deviceId
			} catch (exception: Exception) {
				val serial = "serial"
				deviceId = UUID(id.hashCode().toLong(), serial.hashCode().toLong()).toString()
				return deviceId
			}
		}


		private val LOCK = ByteArray(0)
		private const val RANDOM_BOUND = 100000000L

		@JvmStatic
		fun generateRandomId(): String {
			var random: Long
			synchronized(LOCK) {
				// The value falls in [100000000, 200000000), so it always has nine digits with a
				// leading 1. For Math.random() = 0.0123 it is 101230000.
				random = ((Math.random() + 1) * RANDOM_BOUND).toLong()
			}
			// Dropping the leading 1 keeps eight digits, including leading zeros, after the
			// millisecond timestamp. The example gives the timestamp followed by "01230000".
			return System.currentTimeMillis().toString() + random.toString().substring(1)
		}
	}


	private const val KEY_VERSION_MIUI = "ro.miui.ui.version.name"
	private const val KEY_VERSION_EMUI = "ro.build.version.emui"
	private const val KEY_VERSION_OPPO = "ro.build.version.opporom"
	private const val KEY_VERSION_VIVO = "ro.vivo.os.version"
	private const val KEY_VERSION_SMARTISAN = "ro.smartisan.version"

	private const val ROM_MIUI = "MIUI"
	private const val ROM_EMUI = "EMUI"
	private const val ROM_OPPO = "OPPO"
	private const val ROM_VIVO = "VIVO"
	private const val ROM_SMARTISAN = "SMARTISAN"
	private const val ROM_FLYME = "FLYME"
	private const val ROM_QIKU = "QIKU"
	private const val ROM_ZUI = "ZUI"

	/**
	 * Filled on the first check call and read by check, getName and getVersion. sName holds either
	 * a ROM_ constant or the uppercased manufacturer.
	 */
	private var sName: String? = null
	private var sVersion: String? = null

}
