package com.garreza.sweet.common.compatibility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garreza.sweet.common.app.AppContextHolder2;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.storage.deviceinfo.DeviceInfoPrefs;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备与应用信息: ids, versions, language and region, GPU and network facts that requests and
 * reports carry. Values come from the system (package manager, telephony, settings) and from what
 * the core stored (device id, launch state); a value that cannot be read is "" rather than a guess.
 */
public final class DeviceInfo {

    /** The build's update version code, as the ad parameters send it. */
    static final String UPDATE_VERSION_CODE = "28204";

    private static volatile GpuInfo gpuInfo;
    private static volatile String pseudoId;

    private DeviceInfo() {
    }

    /** Holds the Wi-Fi MAC address ("" when it cannot be read). */
    public static final class MacInfo {
        public String mac = "";
    }

    private static Context appContext() {
        return AppContextHolder2.getInstance().getContext();
    }

    // ---- app ----

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersion() {
        PackageInfo info = packageInfo(appContext());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo(appContext());
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        return getAppVersion();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context != null ? context : appContext());
        return info == null ? 0 : info.versionCode;
    }

    /** The version name without its dots, e.g. "2.8.2" gives "282". */
    public static String getIntegerVersionName() {
        return getAppVersion().replace(".", "");
    }

    public static String getUpdateVersionCode() {
        return UPDATE_VERSION_CODE;
    }

    public static String getAPPName() {
        Context context = appContext();
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static String getChannel() {
        return Constants.CHANNEL;
    }

    public static String getChannel(Context context) {
        return Constants.CHANNEL;
    }

    // ---- language and region ----

    public static String getAppLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLanguage() {
        return getAppLanguage();
    }

    public static boolean isJapaneseLocale() {
        return "ja".equals(getAppLanguage());
    }

    /**
     * The country of the SIM (upper case), else of the device locale; "" when neither is known.
     */
    public static String getRegion() {
        Context context = appContext();
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iso = tm == null ? null : tm.getSimCountryIso();
            if (!TextUtils.isEmpty(iso)) {
                return iso.toUpperCase(Locale.ENGLISH);
            }
        }
        return Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH);
    }

    /** The location the app keys its region-dependent caches on: the region. */
    public static String getLocationInfo() {
        return getRegion();
    }

    /** Feedback regions get the feedback entry on web pages: Japan, Korea, Vietnam, Thailand. */
    public static boolean isFeedbackRegionA() {
        return "JP".equalsIgnoreCase(getRegion());
    }

    public static boolean isFeedbackRegionB() {
        return "KR".equalsIgnoreCase(getRegion());
    }

    public static boolean isFeedbackRegionC() {
        return "VN".equalsIgnoreCase(getRegion());
    }

    public static boolean isFeedbackRegionD() {
        return "TH".equalsIgnoreCase(getRegion());
    }

    // ---- ids ----

    /** The server device id the core stored ("" until one was issued). */
    public static String getDeviceId() {
        Context context = appContext();
        return context == null ? "" : DeviceInfoPrefs.getInstance(context).read("tt_tdid", "");
    }

    /** Without a signed-in user the device id stands for the user. */
    public static String getUserId() {
        return getDeviceId();
    }

    /** The system's ANDROID_ID; "" when it cannot be read. */
    public static String getOpenUdid(Context context) {
        Context ctx = context != null ? context : appContext();
        if (ctx == null) {
            return "";
        }
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The phone's IMEI; null when the system does not hand it out. */
    public static String getUuid(Context context) {
        String imei = getImei(context);
        return TextUtils.isEmpty(imei) ? null : imei;
    }

    /** The phone's IMEI; "" without the phone-state permission or a phone. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        Context ctx = context != null ? context : appContext();
        if (ctx == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    /** An id made from the build fields, the same for every app on one device model and build. */
    public static String getUniquePseudoId() {
        if (pseudoId == null) {
            String fields = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                    + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                    + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
            pseudoId = new UUID(fields.hashCode(), Build.FINGERPRINT == null ? 0 : Build.FINGERPRINT.hashCode())
                    .toString();
        }
        return pseudoId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static MacInfo getMacInfo(Context context) {
        MacInfo info = new MacInfo();
        Context ctx = context != null ? context : appContext();
        if (ctx == null) {
            return info;
        }
        try {
            WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
            String mac = wifiInfo == null ? null : wifiInfo.getMacAddress();
            info.mac = mac == null ? "" : mac;
        } catch (SecurityException e) {
            info.mac = "";
        }
        return info;
    }

    public static Enumeration<NetworkInterface> getNetworkInterfaces() throws SocketException {
        return NetworkInterface.getNetworkInterfaces();
    }

    // ---- device ----

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static GpuInfo getGpuInfo(Context context) {
        if (gpuInfo == null) {
            synchronized (DeviceInfo.class) {
                if (gpuInfo == null) {
                    gpuInfo = new GpuInfo(context != null ? context : appContext());
                }
            }
        }
        return gpuInfo;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Devices whose phone-state app-op does not follow the runtime grant; none is known for this
     * build, so the app-op is always checked.
     */
    public static boolean isCompatibleDevice() {
        return false;
    }

    // ---- user state sent with reports ----

    public static boolean hasPushPermission() {
        Context context = appContext();
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** No profile without sign-in: the gender is unknown. */
    public static String getGender() {
        return "";
    }

    /** Without sign-in no phone number is bound. */
    public static String getMobileBinded() {
        return "0";
    }

    /** The app uploads no contacts. */
    public static String getContactsUploaded() {
        return "0";
    }

    /** The launch state the core stored: "0" first launch, "1" upgraded, "2" same version. */
    public static String getIsOld() {
        Context context = appContext();
        if (context == null) {
            return "0";
        }
        SharedPreferences prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        return prefs.getString("is_old", "0");
    }

    /** No A/B test group is assigned in this build. */
    public static String getAbTest() {
        return "";
    }
}
