/*
 * Wraps one SharedPreferences file, panel_badge_sp, opened in private mode, behind a single
 * instance created on the first getPrefs call. Writes go through apply, so a value reads back at
 * once from memory while the disk write finishes later.
 */
package com.lemon.dataprovider.panelbadge

import android.content.Context
import android.content.SharedPreferences

class PanelBadgePrefs private constructor(context: Context) {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "panel_badge_sp",
        Context.MODE_PRIVATE
    )


    /**
     * A missing key returns defaultValue; the !! expects a non-null result.
     */
    fun getString(key: String, defaultValue: String = ""): String {
        return sharedPreferences.getString(key, defaultValue)!!
    }

    fun write(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }



    fun getLong(key: String, defaultValue: Long = -1): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    fun putLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun contains(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    companion object {
        private var instance: PanelBadgePrefs? = null

        private fun setInstance(prefs: PanelBadgePrefs?) {
            instance = prefs
        }

        fun getInstance(): PanelBadgePrefs? {
            return instance
        }

        /**
         * The instance is built from the application context, so it does not hold the caller's
         * context. The context passed to later calls is ignored.
         */
        @JvmStatic
        fun getPrefs(context: Context): PanelBadgePrefs {
            if (getInstance() == null) {
                setInstance(PanelBadgePrefs(context.applicationContext))
            }
            return getInstance()!!
        }
    }
}
