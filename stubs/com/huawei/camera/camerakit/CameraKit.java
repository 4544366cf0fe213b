// Stand-in for the Huawei Camera Kit's CameraKit (outside SDK, not served): the kit is a vendor service that is not on this device, so
// getInstance answers null and no camera or mode is offered.
package com.huawei.camera.camerakit;

import android.content.Context;
import android.os.Handler;

public class CameraKit {
    public static CameraKit getInstance(Context context) {
        return null;
    }

    public void registerCameraDeviceCallback(CameraDeviceCallback callback, Handler handler) {
    }

    public void unregisterCameraDeviceCallback(CameraDeviceCallback callback) {
    }

    public String[] getCameraIdList() {
        return new String[0];
    }

    public CameraInfo getCameraInfo(String cameraId) {
        return null;
    }

    public int[] getSupportedModes(String cameraId) {
        return new int[0];
    }

    public void createMode(String cameraId, int modeType, ModeStateCallback callback, Handler handler) {
        if (callback != null) callback.onCreateFailed(cameraId, modeType, -1);
    }

    public ModeCharacteristics getModeCharacteristics(String cameraId, int modeType) {
        return new ModeCharacteristics();
    }
}
