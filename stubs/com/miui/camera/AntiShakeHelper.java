// Stand-in for Xiaomi's AntiShakeHelper (com.miui.camera, outside SDK, not served): switches video stabilisation
// on the request when the camera offers it.
package com.miui.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;

public class AntiShakeHelper {
    public static void applyAntiShake(CaptureRequest.Builder builder, CameraCharacteristics characteristics, boolean enable) {
        if (builder == null || characteristics == null) return;
        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        boolean supported = false;
        if (modes != null) {
            for (int m : modes) {
                if (m == CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON) supported = true;
            }
        }
        builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, enable && supported
                ? CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON : CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
    }
}
