package com.garreza.sweet.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好存储: the app's general key-value preferences ("preference_store" SharedPreferences) for
 * small values that must survive restarts (splash request times, share tips, smart-beauty levels,
 * cached GPU info). Writes use apply(): the value is readable at once and reaches disk later.
 */
public final class PreferenceStore {

    private static volatile PreferenceStore instance;

    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("preference_store", Context.MODE_PRIVATE);
    }

    /** The application context of the first call is kept; later contexts are ignored. */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public String read(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public String readString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public void write(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** 0 when the key was never written. */
    public long readLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void writeLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void setInt(String key, int value) {
        putInt(key, value);
    }

    /** 0 when the key is absent. */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /** false when the key is absent. */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
