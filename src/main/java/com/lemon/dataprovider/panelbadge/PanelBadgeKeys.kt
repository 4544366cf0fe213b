/*
 * Preference and update keys for the top- and second-level badges, used alongside numeric type
 * keys.
 */
package com.lemon.dataprovider.panelbadge

object PanelBadgeKeys {

    const val TOP_LEVEL_BEAUTY = "top_level_beauty"
    const val TOP_LEVEL_POSE = "top_level_pose"
    const val SECOND_LEVEL_BEAUTY = "second_level_beauty"
    const val SECOND_LEVEL_MAKEUP = "second_level_makeup"
}
