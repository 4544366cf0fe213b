/*
 * Thin wrapper over a SharedPreferences that a subclass must assign to prefs before any call. Each
 * put method opens a new Editor and returns it unsaved, so the caller must call commit or apply on
 * it; two separate put calls give two separate editors, each needing its own commit.
 */
package com.garreza.sweet.common.storage.prefs;

import android.content.SharedPreferences;

import java.util.Set;

public abstract class SharedPrefsBase {

	protected SharedPreferences prefs;

	protected SharedPreferences.Editor putInt(String key, int value) {
		return prefs.edit().putInt(key, value);
	}

	protected SharedPreferences.Editor putString(String key, String value) {
		return prefs.edit().putString(key, value);
	}

	public SharedPreferences.Editor putBoolean(String key, boolean value) {
		return prefs.edit().putBoolean(key, value);
	}

	public SharedPreferences.Editor putLong(String key, long value) {
		return prefs.edit().putLong(key, value);
	}

	public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
		return prefs.edit().putStringSet(key, values);
	}

	public int getInt(String key, int defVal) {
		return prefs.getInt(key, defVal);
	}

	/**
	 * The one-argument getters default to 0, "", false and 0f when the key is missing.
	 */
	public int getInt(String key) {
		return getInt(key, 0);
	}

	public String getString(String key, String defVal) {
		return prefs.getString(key, defVal);
	}

	public String getString(String key) {
		return getString(key, "");
	}

	public boolean getBoolean(String key, boolean defVal) {
		return prefs.getBoolean(key, defVal);
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public float getFloat(String key, float defVal) {
		return prefs.getFloat(key, defVal);
	}

	public float getFloat(String key) {
		return getFloat(key, 0);
	}
}
