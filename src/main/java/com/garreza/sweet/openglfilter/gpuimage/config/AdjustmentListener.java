/*
 * Callback contract that reports integer changes to six image adjustments: brightness, contrast,
 * saturation, hue, sharpness and warmth.
 */
package com.garreza.sweet.openglfilter.gpuimage.config;

public interface AdjustmentListener {
    void onBrightnessChanged(int brightness);

    void onContrastChanged(int contrast);

    void onSaturationChanged(int saturation);

    void onHueChanged(int hue);

    void onSharpnessChanged(int sharpness);

    void onWarmthChanged(int warmth);
}
