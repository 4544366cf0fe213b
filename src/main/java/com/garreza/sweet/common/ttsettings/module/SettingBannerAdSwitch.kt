/*
 * Settings entity under op_code_config: settings banner ad flag, default 0.
 */
package com.garreza.sweet.common.ttsettings.module

import android.support.annotation.Keep

@Keep
@SettingsEntity(key = "op_code_config")
class SettingBannerAdSwitch {
    var setting_banner_ad_enable = 0
}
