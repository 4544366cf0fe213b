/*
 * Turns loosely typed setting values into booleans. A JSON field or a SettingsAccessor entry is
 * read and passed through one shared conversion that accepts a Boolean, the Integers 1 and 0, and
 * the strings "true"/"false" (any case) or "1"/"0". Any other value, or a missing one, gives the
 * caller's default.
 */
package com.bytedance.news.common.settings.runtime;

import com.bytedance.news.common.settings.api.SettingsAccessor;

import org.json.JSONObject;

/**
 * 布尔解析
 */
public class BooleanParser {

    public static boolean optBooleanDefault(JSONObject json, String key) {
        return optBoolean(json,key,false);
    }

    public static boolean optBoolean(JSONObject json, String key, boolean def) {
            // A missing key makes opt return null, and an unrecognised value such as "yes" or 2
            // also converts to null, so both cases return def.
            Boolean value = toBoolean(json.opt(key));
            return value != null ? value : def;
    }

    public static boolean getBoolean(SettingsAccessor type, String name) {
        return getBoolean(type, name,false);
    }
    /**
     * Tries the boolean reader first, then the int reader, then the string reader. Each later read
     * runs only if the one before it threw. An exception from getString is not caught and reaches
     * the caller.
     */
    public static boolean getBoolean(SettingsAccessor type, String name, boolean def) {
        Object obj = null;
        try {
            obj = type.getBoolean(name);
        } catch (Exception e) {
            try {
                obj = type.getInt(name);
            } catch (Exception e2) {
                obj = type.getString(name);
            }
        }
        Boolean value = toBoolean(obj);
        return value != null ? value : def;
    }

    /**
     * Returns null instead of a default, so callers can tell "not convertible" apart from false.
     * Only Integer is checked, so a Long 1L or a Double 1.0 gives null, as does the string " 1"
     * with a space.
     */
    private static Boolean toBoolean(Object value) {
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value) || "1".equals(value)) {
                return true;
            }
            if ("false".equalsIgnoreCase((String) value) || "0".equals(value)) {
                return false;
            }
        } else if (value instanceof Integer) {
            if (((Integer) value).intValue() == 1) {
                return true;
            }
            if (((Integer) value).intValue() == 0) {
                return false;
            }
        } else if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        return null;
    }
}
