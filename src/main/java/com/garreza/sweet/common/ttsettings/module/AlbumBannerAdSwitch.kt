/*
 * Settings entity under op_code_config: album banner ad flag, default 0.
 */
package com.garreza.sweet.common.ttsettings.module

import android.support.annotation.Keep

@Keep
@SettingsEntity(key = "op_code_config")
class AlbumBannerAdSwitch {
    var album_banner_ad_enable = 0
}
