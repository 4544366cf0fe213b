package com.garreza.sweet.common.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取打包配置: the meta-data entries of the application's manifest (channel and the like).
 */
public final class ConfigReader {

    private final Bundle metaData;

    private ConfigReader(Bundle metaData) {
        this.metaData = metaData;
    }

    public static ConfigReader from(Context context) {
        Bundle data = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            data = null;
        }
        return new ConfigReader(data);
    }

    /** The meta-data value under the key as text; the default when absent. */
    public String getString(String key, String defaultValue) {
        if (metaData == null || !metaData.containsKey(key)) {
            return defaultValue;
        }
        Object value = metaData.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
