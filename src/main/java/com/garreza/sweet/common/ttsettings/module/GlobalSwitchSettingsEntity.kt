/*
 * Holds three boolean switches under global_switch_settings, with defaults false, true and false.
 */
package com.garreza.sweet.common.ttsettings.module

import android.support.annotation.Keep

@Keep
@SettingsEntity(key = "global_switch_settings")
class GlobalSwitchSettingsEntity {
    // 拍照闪屏是否支持视频素材
    var splash_support_video_engine : Boolean = false

    // 是否开启美颜RT版本
    var effect_rt_open : Boolean = true

    // 高清拍照入口是否默认开启
    var hq_capture_default_open : Boolean = false

    /**
     * Each getter returns its field unchanged, so the defaults above apply until the fields are
     * set.
     */
    fun isSupportVideoEngine() = splash_support_video_engine

    fun isEffectRtOpen() = effect_rt_open

    fun isHqCaptureDefaultOpen() = hq_capture_default_open
}
