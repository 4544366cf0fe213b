/*
 * Settings entity under beauty_me_op_user_agent holding two strings, both empty by default.
 */
package com.garreza.sweet.common.ttsettings.module

import android.support.annotation.Keep

@Keep
@SettingsEntity(key = "beauty_me_op_user_agent")
class UserPolicySetting {
    /**
     * 用户协议
     */
    var service_url = ""

    /**
     * 隐私政策
     */
    var privacy_policy = ""
}
