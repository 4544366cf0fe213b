/*
 * Holds a style-icon setting (icon URL, deeplink, begin and end times) with value equality over
 * all four fields.
 */
package com.garreza.sweet.common.ttsettings.module

import android.support.annotation.Keep

@Keep
@SettingsEntity(key = "style_icon_config")
class StyleIconSettingsEntity {
    var icon_url: String = ""
    var deeplink: String = ""
    var beginTime: Long = 0
    var endTime: Long = 0
    /**
     * Returns true only when all four fields match; null or another type gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is StyleIconSettingsEntity) {
            val user = other
            if (user.icon_url == this.icon_url && user.deeplink == this.deeplink && user.beginTime == this.beginTime && user.endTime == this.endTime) {
                return true
            }
        }

        return false
    }

    /**
     * Mixes the same four fields with the 31 multiplier, so equal entities get equal hashes.
     */
    override fun hashCode(): Int {
        var result = icon_url.hashCode()
        result = 31 * result + deeplink.hashCode()
        result = 31 * result + beginTime.hashCode()
        result = 31 * result + endTime.hashCode()
        return result
    }
}
