package com.garreza.sweet.common.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好存储: a process-wide key-value store of strings in the app's "preference_storage"
 * SharedPreferences (cached values that should survive restarts, such as the GPU info).
 */
public final class PreferenceStorage {

    private static volatile PreferenceStorage instance;

    private final SharedPreferences prefs;

    private PreferenceStorage(Context context) {
        prefs = context.getSharedPreferences("preference_storage", Context.MODE_PRIVATE);
    }

    /** The application context of the first call is kept; later contexts are ignored. */
    public static PreferenceStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStorage.class) {
                if (instance == null) {
                    instance = new PreferenceStorage(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String readString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /** apply() writes later; reads on this store see the value at once. */
    public void write(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
