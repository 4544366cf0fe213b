/*
 * Settings entity under beauty_graffiti holding one URL, empty by default.
 */
package com.garreza.sweet.common.ttsettings.module

import android.support.annotation.Keep

@Keep
@SettingsEntity(key = "beauty_graffiti")
class GraffitiEntity {
    // 涂鸦web板块
    var url: String = ""
}
