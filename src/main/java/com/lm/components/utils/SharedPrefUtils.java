package com.lm.components.utils;

import android.content.Context;

/**
 * Reads string values of the app's default shared preferences (the debug settings).
 */
public class SharedPrefUtils {

    private SharedPrefUtils() {
    }

    public static String getString(Context context, String key) {
        return PrefUtils.getString(context, key);
    }
}
