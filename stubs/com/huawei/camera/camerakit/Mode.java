// Stand-in for the Huawei Camera Kit's Mode (outside SDK, not served): a camera mode; the kit is not here, so every
// control call answers -1 (not done).
package com.huawei.camera.camerakit;

import android.graphics.Rect;

public class Mode {
    private final ModeConfig.Builder mBuilder = new ModeConfig.Builder();

    public ModeConfig.Builder getModeConfigBuilder() { return mBuilder; }

    public void configure() {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void release() {
    }

    public int setFocus(int focusType, Rect rect) { return -1; }

    public int setFlashMode(int flashMode) { return -1; }

    public int setZoom(float zoom) { return -1; }

    public int setFaceDetection(int type, boolean enabled) { return -1; }
}
