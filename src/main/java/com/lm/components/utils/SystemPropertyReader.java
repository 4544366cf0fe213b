package com.lm.components.utils;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, by reflection).
 */
public class SystemPropertyReader {

    @SuppressLint("PrivateApi")
    public String get(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class, String.class);
            return (String) method.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The property as an int; the default when it is absent or not a number. */
    public Integer getInt(String key, int defaultValue) {
        String value = get(key, null);
        return ParseUtils.parseInt(value, defaultValue);
    }
}
