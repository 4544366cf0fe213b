/*
 * Tagged with the settings key beauty_me_switch_rescue_second, this holds the same three boolean
 * switches as SwitchSettingsEntity under a separate key, so the two sets are read and changed
 * independently.
 */
package com.garreza.sweet.common.ttsettings.module;

import android.support.annotation.Keep;

/**
 * 第二组救援开关
 */

@SettingsEntity(key = "beauty_me_switch_rescue_second")
@Keep
public class SwitchSettingsEntitySecond {

    private boolean enable_ablum;
    private boolean enable_capture;
    // 闪光灯策略开关
    private boolean dis_enable_flash_strategy;

    public boolean isEnable_ablum() {
        return enable_ablum;
    }

    public void setEnable_ablum(boolean enable_ablum) {
        this.enable_ablum = enable_ablum;
    }

    public boolean isEnable_capture() {
        return enable_capture;
    }

    public void setEnable_capture(boolean enable_capture) {
        this.enable_capture = enable_capture;
    }

    /**
     * Only accessor for this flag; with no setter here, it stays false unless its field is written
     * directly.
     */
    public boolean isDisEnableFlashStrategy() {
        return dis_enable_flash_strategy;
    }
}
