/*
 * Tagged with the settings key android_beauty_me_camera_settings, this holds one camera flag,
 * disable_egl, which is false until set.
 */
package com.garreza.sweet.common.ttsettings.module;

import android.support.annotation.Keep;

/**
 * 相机相关配置
 */

@SettingsEntity(key = "android_beauty_me_camera_settings")
@Keep
public class CameraSettingsEntity {

    private boolean disable_egl;

    public boolean isDisable_egl() {
        return disable_egl;
    }

    public void setDisable_egl(boolean disable_egl) {
        this.disable_egl = disable_egl;
    }
}
