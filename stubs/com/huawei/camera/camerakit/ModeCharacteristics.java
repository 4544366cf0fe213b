// Stand-in for the Huawei Camera Kit's ModeCharacteristics (outside SDK, not served): a mode's capabilities; the kit is
// not here, so nothing is offered.
package com.huawei.camera.camerakit;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

public class ModeCharacteristics {
    @SuppressWarnings("unchecked")
    public <T> T get(CameraCharacteristics.Key<T> key) {
        if (key == CameraCharacteristics.SENSOR_ORIENTATION) return (T) Integer.valueOf(90);
        return null;
    }

    public List<Size> getSupportedPreviewSizes(Class<?> klass) { return new ArrayList<>(); }

    public List<Size> getSupportedCaptureSizes(int format) { return new ArrayList<>(); }

    public int[] getSupportedAutoFocus() { return new int[0]; }

    public int[] getSupportedFlashMode() { return new int[0]; }

    public float[] getSupportedZoom() { return new float[0]; }

    public int[] getSupportedFaceDetection() { return new int[0]; }
}
