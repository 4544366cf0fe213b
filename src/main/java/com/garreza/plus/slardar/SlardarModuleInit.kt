/*
 * Sets up monitoring when the module starts: Slardar with app info and custom headers first, then
 * Npth crash monitoring. Both steps run inside one try, so any Exception is logged instead of
 * crashing startup. Each step builds its own session holder and registers it as the AppLog session
 * hook before building its config. After Slardar starts, foreground changes are delivered to
 * LogEnabledConsumer on the main thread.
 */
package com.garreza.plus.slardar

import android.content.Context
import android.os.Build
import com.garreza.plus.netinit.BaseNetModule
import com.garreza.sweet.common.compatibility.DeviceInfo
import com.garreza.sweet.common.app.AppContextHolder
import com.garreza.sweet.common.config.AppConfig
import com.garreza.sweet.common.constants.Constants
import com.garreza.sweet.sdk.utils.Logger2
import com.lemon.ltcommon.permission.ActivityStack
import com.lm.components.info.AppInfo
import com.lm.components.monitor.SlardarServiceImpl
import com.lm.components.network.ttnet.util2.TextSanitizer
import com.lm.components.npth.NpthConfig
import com.lm.components.npth.NpthServiceImpl
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.TeaAgent
import io.reactivex.android.schedulers.AndroidSchedulers

class SlardarModuleInit : BaseNetModule() {

    private val TAG = "SlardarModuleInit"

    override fun initModule(context: Context) {
        // If initSlardarAppLog throws, initSlardarCore is skipped.
        try {
            initSlardarAppLog(context)
            initSlardarCore(context)
        } catch (e: Exception) {
            Logger2.e(TAG, "init slardar has crash!!", e)
        }
    }

    private fun initSlardarAppLog(context: Context) {
        val versionCode = AppConfig.getVersionCode().toString()
        // TeaAgent's server device id is used only when the holder's deviceId is null.
        val deviceId = AppContextHolder.getInstance().deviceId ?: TeaAgent.getServerDeviceId()
        val updateVersionCode = getUpdateVersionCode()
        val channel = Constants.CHANNEL
        val aid = 138.toString()
        val appId = 138.toString()
        // Comes from the same getUpdateVersionCode as updateVersionCode, so both AppInfo fields
        // carry one value.
        val appUpdateVersionCode = getUpdateVersionCode()
        val headerCustomInfo = buildHeaders(context)
        // filled in by the session hook once a log session batch arrives
        val sessionRef = kotlin.jvm.internal.Ref.ObjectRef<String>().apply { element = "" }
        AppLog.setSessionHook(SessionCaptureHook(sessionRef))
        // The session value is read once here, so AppInfo gets whatever the holder contains at
        // this moment.
        val appInfo = AppInfo(
            versionCode,
            deviceId,
            "2.8.2.4",
            channel,
            appUpdateVersionCode,
            aid,
            appId,
            updateVersionCode,
            headerCustomInfo,
            sessionRef.element,
            true
        )
        SlardarServiceImpl.instance.init(
            context,
            appInfo
        )
        ActivityStack.foregroundSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LogEnabledConsumer)
    }

    private fun initSlardarCore(context: Context) {
        val versionCode = AppConfig.getVersionCode().toString()
        val updateVersionCode = getUpdateVersionCode()
        val appId = 138.toString()
        val appVersion = getAppVersion()
        val channel = Constants.CHANNEL
        // An unknown device id becomes an empty string here, with no TeaAgent fallback.
        val localTdId = AppContextHolder.getInstance().deviceId ?: ""
        val sessionRef = kotlin.jvm.internal.Ref.ObjectRef<String>().apply { element = "" }
        AppLog.setSessionHook(SessionCaptureHook(sessionRef))
        // Both version strings are parsed back to Int, so a NumberFormatException would land in
        // initModule's catch.
        val npthConfig = NpthConfig(
            Integer.parseInt(versionCode),
            Integer.parseInt(updateVersionCode),
            appId,
            appVersion,
            channel,
            "",
            localTdId,
            "",
            sessionRef.element,
            true
        )
        NpthServiceImpl.instance
            .init(
                context,
                npthConfig
            )
        NpthServiceImpl.instance.stopCrashMonitoring()
        NpthServiceImpl.instance.startCrashMonitoring()
        NpthServiceImpl.instance.enableCrashCapture()
    }

    /**
     * A null context is replaced by the application context, but only for the MAC lookup.
     */
    private fun buildHeaders(context: Context?): Map<String, String> {
        val lan = AppContextHolder.getInstance().appLanguage
        val pf = AppContextHolder.getInstance().platform.toString()
        val vr = getAppVersion()
        val sysVersion = Build.VERSION.SDK
        val ch = Constants.CHANNEL
        val tdid = DeviceInfo.getUniquePseudoId()
        // Filled by a second call to getUniquePseudoId; it goes under "did", while tdid goes under
        // "HDR-TDID".
        val uniquePseudoId = DeviceInfo.getUniquePseudoId()
        val iid = AppContextHolder.getInstance().installId ?: ""
        // Integer division gives whole seconds, for example 12345678 ms becomes "12345".
        val deviceTime = (System.currentTimeMillis() / 1000).toString()
        val loc = AppConfig.getSavedLocale()
        // Model and manufacturer are Base64-encoded through TextSanitizer before they go into the
        // headers.
        val model = TextSanitizer.base64Encode(Build.MODEL)
        val manu = TextSanitizer.base64Encode(Build.MANUFACTURER)
        val appVr = getAppVersion()
        val amac = DeviceInfo.getMacInfo(context ?: AppContextHolder.getInstance().context).mac
        // encoded value is not sent
        TextSanitizer.base64Encode(amac)
        val map = HashMap<String, String>()
        map["lan"] = lan
        map["pf"] = pf
        map["vr"] = vr
        map["sysvr"] = sysVersion
        map["ch"] = ch
        // uid and ssid are always sent empty, and COMPRESSED is always "1".
        map["uid"] = ""
        map["COMPRESSED"] = "1"
        map["did"] = uniquePseudoId
        map["loc"] = loc
        map["model"] = model
        map["manu"] = manu
        map["ssid"] = ""
        map["appvr"] = appVr
        map["HDR-TDID"] = tdid
        map["HDR-TIID"] = iid
        map["HDR-Device-Time"] = deviceTime
        return map
    }

    private fun getAppVersion(): String {
        return "2.8.2"
    }

    /**
     * This value must stay numeric, because initSlardarCore parses it with Integer.parseInt.
     */
    private fun getUpdateVersionCode(): String {
        return "28204"
    }
}
