/*
 * Stores per-type badge state as three preference keys in the shared PanelBadgePrefs file: "time",
 * "show" and "id", each followed by the type. Missing times and ids read as -1 and missing flags
 * as false; contains checks only the show key.
 */
package com.lemon.dataprovider.panelbadge

import android.content.Context

class BadgePrefs(private val context: Context) {
    fun getTime(type: String): Long {
        return PanelBadgePrefs.getPrefs(context).getLong("time$type", -1)
    }

    fun isShown(type: String): Boolean {
        return PanelBadgePrefs.getPrefs(context).getBoolean("show$type")
    }

    fun getId(type: String): Long {
        return PanelBadgePrefs.getPrefs(context).getLong("id$type", -1)
    }

    fun contains(type: String): Boolean {
        return PanelBadgePrefs.getPrefs(context).contains("show$type")
    }

    fun setTime(type: String, time: Long) {
        PanelBadgePrefs.getPrefs(context).putLong("time$type", time)
    }

    fun setShown(type: String, shown: Boolean) {
        PanelBadgePrefs.getPrefs(context).putBoolean("show$type", shown)
    }

    fun setId(type: String, id: Long) {
        PanelBadgePrefs.getPrefs(context).putLong("id$type", id)
    }
}
