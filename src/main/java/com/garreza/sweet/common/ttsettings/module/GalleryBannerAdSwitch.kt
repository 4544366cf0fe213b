/*
 * Settings entity under op_code_config: gallery banner ad flag, default 1.
 */
package com.garreza.sweet.common.ttsettings.module

import android.support.annotation.Keep

@Keep
@SettingsEntity(key = "op_code_config")
class GalleryBannerAdSwitch {
  var gallery_banner_ad_enable = 1
}
