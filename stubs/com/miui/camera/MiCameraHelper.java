// Stand-in for Xiaomi's camera helper (com.miui.camera, outside SDK, not served): maps a logical camera
// position to an id and opens/configures it through android.hardware.camera2.
package com.miui.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.view.Surface;

import java.util.List;

public class MiCameraHelper {
    /** The camera2 id of a position: 0 back, 1 front; other positions (the hidden wide-angle 21) keep their number. */
    public static String getHideCameraId(int position) {
        return String.valueOf(position);
    }

    public static void openCamera(int position, CameraDevice.StateCallback callback, Handler handler, CameraManager manager) throws CameraAccessException {
        manager.openCamera(getHideCameraId(position), callback, handler);
    }

    public static void createSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler, CameraDevice device, int sessionParams) throws CameraAccessException {
        device.createCaptureSession(outputs, callback, handler);
    }

    public static void stopRepeating(CameraCaptureSession session, CaptureRequest.Builder builder) {
        try {
            session.stopRepeating();
        } catch (CameraAccessException | IllegalStateException e) {
            android.util.Log.w("MiCameraHelper", "stopRepeating: " + e);
        }
    }
}
