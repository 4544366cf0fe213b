// Stand-in for the settings SDK's obfuscated Storage (outside SDK, not served): the key/value
// store of one settings group, kept in a SharedPreferences file.
package com.bytedance.news.common.settings.api;

import android.content.SharedPreferences;

public class g {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public g(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public synchronized boolean contains(String key) {
        return preferences.contains(key);
    }

    public synchronized String getString(String key) {
        return preferences.getString(key, null);
    }

    /** Written on {@link #apply()}. */
    public synchronized void putString(String key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(key, value);
    }

    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
