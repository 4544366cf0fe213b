/*
 * Collects device and app facts into one JSONObject (params) used as the report header. create
 * runs six collectors in a fixed order, each writing into the same params object and swallowing
 * its own failures. Caller data then arrives through mergeParams, which overwrites, or
 * addCustomParams, which keeps existing keys except the version and rename rules. Every public
 * setter returns the live params object itself.
 */
package com.bytedance.crash.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.crash.sysinfo.CrashLogger;
import com.bytedance.crash.sysinfo.NetworkUtils;
import com.bytedance.crash.sysinfo.RomInfoUtils;
import com.bytedance.crash.sysinfo.RomUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceHeader {

    public static final String KEY_AID = "aid";
    public static final String KEY_SDK_VERSION = "sdk_version";
    public static final String VERSION_NAME = "version_name";

    public static final String KEY_SDK_VERSION_NAME = "sdk_version_name";
    public static final String KEY_OS = "os";
    public static final String KEY_OS_VERSION = "os_version";
    public static final String KEY_DEVICE_MODEL = "device_model";
    public static final String KEY_RESOLUTION = "resolution";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_REGION = "region";
    public static final String KEY_TIMEZONE = "timezone";
    public static final String KEY_ACCESS = "access";

    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_CHANNEL = "channel";
    public static final String PROCESS = "process";
    public static final String KEY_VERSION_CODE = "version_code";
    public static final String KEY_RELEASE_BUILD = "release_build";
    public static final String KEY_USER_ID = "user_id";

    public static final String LAUNCH_DID = "launch_did";
    public static final String KEY_UPDATE_VERSION_CODE = "update_version_code";

    public static final String KEY_DEVICE_BRAND = "device_brand";
    public static final String KEY_CPU_ABI = "cpu_abi";


    public static final String KEY_MANIFEST_VERSION_CODE = "manifest_version_code";
    public static final String KEY_OPENUDID = "openudid";
    public static final String KEY_APP_VERSION = "app_version";

    public static final String KEY_BUILD_SERIAL = "build_serial";

    public static final String KEY_DEVICE_MANUFACTURER = "device_manufacturer";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_CARRIER = "carrier";
    public static final String KEY_MCC_MNC = "mcc_mnc";
    public static final String KEY_DISPLAY_NAME = "display_name";
    public static final String KEY_ROM = "rom";
    public static final String KEY_OS_API = "os_api";
    public static final String KEY_ROM_VERSION = "rom_version";
    public static final String KEY_DENSITY_DPI = "density_dpi";
    public static final String KEY_UDID = "udid";

    public static final String KEY_DISPLAY_DENSITY = "display_density";

    public static final String GET_PARAMS_ERROR = "get_params_error";
    public static final String UNIQUE_KEY = "unique_key";
    public static final String UNKNOWN = "unknown";
    /**
     * Keys that addCustomParams always overwrites from caller input, converting numeric strings to
     * ints.
     */
    private static final String[] VERSION_KEYS = {
            KEY_VERSION_CODE,
            KEY_MANIFEST_VERSION_CODE,
            KEY_AID,
            KEY_UPDATE_VERSION_CODE
    };

    public static final String USERDEFINE = "userdefine";

    private Context mContext;

    /**
     * Shared state every collector and setter writes into. getParams returns this very object.
     */
    private JSONObject params = new JSONObject();

    public DeviceHeader(Context context) {
        mContext = context;
    }

    /**
     * Each put* call catches its own errors, so a failure in one section does not stop the later
     * ones.
     */
    public static DeviceHeader create(Context context) {
        DeviceHeader header = new DeviceHeader(context);
        JSONObject params = header.getParams();
        header.putPackageInfo(params);
        header.putDisplayInfo(params);
        header.putLocaleInfo(params);
        header.putRomInfo(params);
        header.putNetworkAccess(params);
        header.putCarrierInfo(params);
        return header;
    }

    /**
     * One try covers the method: if getPackageInfo throws, only package is written and every OS,
     * device and CPU field is skipped.
     */
    @SuppressLint("MissingPermission")
    private void putPackageInfo(JSONObject params) {
        try {
            String packageName = mContext.getPackageName();
            params.put(KEY_PACKAGE, packageName);

            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(packageName, 0);

            if (packageInfo.applicationInfo != null) {
                int labelRes = packageInfo.applicationInfo.labelRes;
                // display_name is set only when the label comes from a resource id; labelRes 0
                // leaves it unset.
                if (labelRes > 0) {
                    params.put(KEY_DISPLAY_NAME, mContext.getString(labelRes));
                }
            }


            params.put(KEY_SDK_VERSION, 221);
            params.put(KEY_SDK_VERSION_NAME, "2.2.1");
            params.put(KEY_OS, "Android");
            params.put(KEY_OS_VERSION, getOsVersion());
            params.put(KEY_OS_API, Build.VERSION.SDK_INT);
            params.put(KEY_DEVICE_MODEL, Build.MODEL);
            params.put(KEY_DEVICE_BRAND, Build.BRAND);
            params.put(KEY_DEVICE_MANUFACTURER, Build.MANUFACTURER);
            params.put(KEY_CPU_ABI, getCpuAbi());
        } catch (Exception e) {
        }
    }

    /**
     * Joins SUPPORTED_ABIS with ", ", for example arm64-v8a and armeabi-v7a give "arm64-v8a,
     * armeabi-v7a". Below API 21, or with an empty array, it falls back to CPU_ABI. An empty
     * result or any exception gives "unknown".
     */
    private String getCpuAbi() {
        try {
            StringBuilder abi = new StringBuilder();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS.length > 0) {
                for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
                    abi.append(Build.SUPPORTED_ABIS[i]);
                    if (i != Build.SUPPORTED_ABIS.length - 1) {
                        abi.append(", ");
                    }
                }
            } else {
                abi = new StringBuilder(Build.CPU_ABI);
            }

            if (TextUtils.isEmpty(abi.toString())) {
                return UNKNOWN;
            }
            return abi.toString();
        } catch (Exception e) {
            CrashLogger.w(e);
            return UNKNOWN;
        }
    }

    /**
     * Appends ".0" to releases without a dot: "10" becomes "10.0", while "8.1.0" is kept.
     */
    private String getOsVersion() {
        String release = Build.VERSION.RELEASE;
        if (!release.contains(".")) {
            release += ".0";
        }
        return release;
    }

    private void putDisplayInfo(JSONObject params) {
        try {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int densityDpi = dm.densityDpi;
            String density = "mdpi";
            // Only xhigh, high and low get their own labels; every other dpi, such as 160 or 480,
            // keeps the "mdpi" default.
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_XHIGH:
                    density = "xhdpi";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    density = "hdpi";
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    density = "ldpi";
                    break;
            }
            params.put(KEY_DENSITY_DPI, densityDpi);
            params.put(KEY_DISPLAY_DENSITY, density);
            // Height comes first: 1920 high and 1080 wide gives "1920x1080".
            params.put(KEY_RESOLUTION,
                    dm.heightPixels + "x" + dm.widthPixels);
        } catch (Exception e) {
        }
    }

    private void putLocaleInfo(JSONObject params) {
        try {
            // language is read from the resources configuration, while region comes from the
            // default Locale, so the two can disagree.
            String lang = mContext.getResources().getConfiguration().locale.getLanguage();
            if (!TextUtils.isEmpty(lang)) {
                params.put(KEY_LANGUAGE, lang);
            }

            String region = SensitiveLocaleProxy.getCountry(Locale.getDefault());
            if (!TextUtils.isEmpty(region)) {
                params.put(KEY_REGION, region);
            }

            // Whole hours of the raw (non-DST) offset, truncated toward zero: +5:30 (19800000 ms)
            // gives 5, and -3:30 gives -3. The result is then clamped to -12..12, so +14 becomes
            // 12.
            int zone = TimeZone.getDefault().getRawOffset() / 3600000;
            if (zone < -12) {
                zone = -12;
            }

            if (zone > 12) {
                zone = 12;
            }
            params.put(KEY_TIMEZONE, zone);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * rom becomes a vendor prefix plus the build incremental, for example "MIUI-" followed by
     * Build.VERSION.INCREMENTAL. In the third branch, any non-empty EMUI info string is added even
     * when isEmui rejects it.
     */
    private void putRomInfo(JSONObject params) {
        StringBuilder builder = new StringBuilder();
        try {
            if (RomUtils.isMiui()) {
                builder.append("MIUI-");
            } else if (RomUtils.isFlyme()) {
                builder.append("FLYME-");
            } else {
                String emuiVersion = RomUtils.getEmuiInfo();
                if (RomUtils.isEmui(emuiVersion)) {
                    builder.append("EMUI-");
                }
                if (!TextUtils.isEmpty(emuiVersion)) {
                    builder.append(emuiVersion).append("-");
                }
            }
            builder.append(Build.VERSION.INCREMENTAL);

            // rom is omitted only if nothing at all was appended, including an empty incremental.
            if (builder.length() > 0) {
                params.put(KEY_ROM, builder.toString());
            }
            params.put(KEY_ROM_VERSION, RomInfoUtils.getRomInfo());
        } catch (Throwable e) {
        }
    }

    private void putNetworkAccess(JSONObject params) {
        try {
            String access = NetworkUtils.getNetworkAccessType(mContext);
            params.put(KEY_ACCESS, access);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a telephony service nothing is written. Empty operator name or code are each
     * skipped.
     */
    private void putCarrierInfo(JSONObject params) {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return;
            }

            String carrier = tm.getNetworkOperatorName();
            if (!TextUtils.isEmpty(carrier)) {
                params.put(KEY_CARRIER, carrier);
            }

            String mccAndMnc = tm.getNetworkOperator();
            if (!TextUtils.isEmpty(mccAndMnc)) {
                params.put(KEY_MCC_MNC, mccAndMnc);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Overwrites existing keys with the given ones. null returns params unchanged.
     */
    public JSONObject mergeParams(JSONObject params) {
        if (params == null) {
            return this.params;
        }

        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                this.params.put(key, params.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return this.params;
    }

    /**
     * Caller entries fill only missing keys, so values collected by create win. The rules below
     * then override that for version keys and rename iid and version_name. One outer try: a
     * failure part-way leaves earlier changes in place.
     */
    public JSONObject addCustomParams(@Nullable Map<String, Object> userCustomParams) {
        try {
            if (userCustomParams == null) {
                return params;
            }

            for (Map.Entry<String, Object> param : userCustomParams.entrySet()) {
                if (!params.has(param.getKey())) {
                    params.put(param.getKey(), param.getValue());
                }
            }

            // version values are stored as ints when they parse, raw values otherwise
            for (String key : VERSION_KEYS) {
                if (userCustomParams.containsKey(key)) {
                    try {
                        // "123" is stored as 123. A non-numeric string, or a non-String value
                        // (ClassCastException), is stored raw.
                        int intValue = Integer.parseInt((String) userCustomParams.get(key));
                        params.put(key, intValue);
                    } catch (Exception e) {
                        params.put(key, userCustomParams.get(key));
                    }
                }
            }

            if (userCustomParams.containsKey(KEY_VERSION_CODE) &&
                    !userCustomParams.containsKey(KEY_MANIFEST_VERSION_CODE)) {
                // Mirrors version_code into manifest_version_code only when the caller did not
                // supply the latter.
                params.put(KEY_MANIFEST_VERSION_CODE, params.opt(KEY_VERSION_CODE));
            }

            if (userCustomParams.containsKey("iid")) {
                params.put("udid", userCustomParams.get("iid"));
                // iid was copied by the first loop if absent, so it is removed here to leave only
                // udid.
                params.remove("iid");
            }

            if (userCustomParams.containsKey(VERSION_NAME)) {
                params.put(KEY_APP_VERSION, userCustomParams.get(VERSION_NAME));
                params.remove(VERSION_NAME);
            }
        } catch (Throwable e) {
        }
        return params;
    }

    /**
     * Under org.json, a null id removes device_id instead of storing null.
     */
    public JSONObject setDeviceId(String deviceId) {
        try {
            params.put(KEY_DEVICE_ID, deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Zero or negative ids are ignored, so user_id stays as it was.
     */
    public JSONObject setUserId(long userId) {
        if (userId > 0) {
            try {
                params.put(KEY_USER_ID, userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public JSONObject getParams() {
        return params;
    }
}
