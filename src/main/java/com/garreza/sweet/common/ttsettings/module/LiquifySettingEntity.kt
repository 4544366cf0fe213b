/*
 * Settings entity under beauty_me_op_liquify with one enable flag, off by default.
 */
package com.garreza.sweet.common.ttsettings.module

import android.support.annotation.Keep

@Keep
@SettingsEntity(key = "beauty_me_op_liquify")
class LiquifySettingEntity {
    var enable: Boolean = false
}
