// Stand-in for the analytics SDK's NetUtil (outside SDK, not served): the common request
// parameters, read from the host's AppContext and the device.
package com.ss.android.common.applog;

import android.os.Build;
import android.text.TextUtils;

import com.ss.android.common.AppContext;

import java.util.Locale;
import java.util.Map;

public class NetUtil {
    private static volatile AppContext sAppContext;

    public static void setAppContext(AppContext appContext) {
        sAppContext = appContext;
    }

    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        if (params == null) {
            return;
        }
        AppLog.getSSIDs(params);
        AppContext appContext = sAppContext;
        if (appContext != null) {
            put(params, "channel", appContext.getTweakedChannel());
            put(params, "aid", String.valueOf(appContext.getAid()));
            put(params, "app_name", appContext.getAppName());
            put(params, "version_code", String.valueOf(appContext.getVersionCode()));
            put(params, "version_name", appContext.getVersion());
            put(params, "manifest_version_code", String.valueOf(appContext.getManifestVersionCode()));
            put(params, "update_version_code", String.valueOf(appContext.getUpdateVersionCode()));
            put(params, "ab_version", appContext.getAbVersion());
        }
        put(params, "device_platform", "android");
        put(params, "device_type", Build.MODEL);
        put(params, "device_brand", Build.BRAND);
        put(params, "language", Locale.getDefault().getLanguage());
        put(params, "os_api", String.valueOf(Build.VERSION.SDK_INT));
        put(params, "os_version", Build.VERSION.RELEASE);
        put(params, "ssmix", "a");
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value) && !params.containsKey(key)) {
            params.put(key, value);
        }
    }
}
