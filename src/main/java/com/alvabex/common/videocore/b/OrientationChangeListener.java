package com.alvabex.common.videocore.b;

/**
 * Receives the quantized device rotation each time it changes.
 */
public interface OrientationChangeListener {
    void onRotationChanged(int rotation);
}
