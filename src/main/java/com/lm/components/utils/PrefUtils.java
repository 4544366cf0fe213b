/*
 * Reads string values from the default shared preferences, either for a given context or, through
 * the one-key overload, for the running Application found by reflection; a null context or key
 * gives "".
 */
package com.lm.components.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the debug settings ("beauty_pref_*" keys) from the app's default shared preferences.
 */
public class PrefUtils {

    private PrefUtils() {
    }

    public static String getString(String key) {
        // When currentApplication returns null, the two-argument overload returns "" instead of
        // failing.
        return getString(currentApplication(), key);
    }

    /** The stored value, or "" when absent. */
    public static String getString(Context context, String key) {
        if (context == null || key == null) {
            return "";
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    @SuppressLint("PrivateApi")
    static Application currentApplication() {
        try {
            // ActivityThread.currentApplication is a hidden static method, so it is looked up by
            // name and invoked with a null receiver; any reflection failure gives null.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
