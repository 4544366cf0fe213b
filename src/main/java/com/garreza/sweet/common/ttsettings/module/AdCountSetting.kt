/*
 * Settings entity under beauty_me_ad_config: ad limit 4, ad toggle off.
 */
package com.garreza.sweet.common.ttsettings.module

import android.support.annotation.Keep

@Keep
@SettingsEntity(key = "beauty_me_ad_config")
class AdCountSetting {
    var show_ad_limit = 4
     var bu_ad_enable =false
}
