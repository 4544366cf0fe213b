/*
 * Callbacks that SettingController hands to each of its setting modules at construction, covering
 * alpha, brightness, size, mode, grid, shutter, page and recording events.
 */
package com.garreza.plus.mc.preview.setting.module.helper;

public interface ModuleListener {
    void onAlphaChanged(boolean isClick, float alphaValue);

    void onBrightnessChanged(float exposureValue);

    void onSizeChanged(int bigValue, int smallValue);

    void onModeChanged(String mode);

    void onGridToggled();

    void onShutterPressed();

    void onEnabledChanged(boolean show);

    void onRecordStopped();

    void onResumePage();

    void onRecordStarted();
}
