/*
 * A callback that receives a new integer value whenever one of six image adjustments changes; the
 * shown code sets no range for the values.
 */
package com.garreza.sweet.openglfilter.gpuimage.config;

public interface AdjustmentListener {
    void onBrightnessChanged(int paramInt);

    void onContrastChanged(int paramInt);

    void onSaturationChanged(int paramInt);

    void onHueChanged(int paramInt);

    void onSharpnessChanged(int paramInt);

    void onWarmthChanged(int paramInt);
}
