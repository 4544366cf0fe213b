// Stand-in for the Huawei Camera Kit's CameraDeviceCallback (outside SDK, not served): a callback base class.
package com.huawei.camera.camerakit;

public abstract class CameraDeviceCallback {
    public void onCameraAvailable(String cameraId) {
    }

    public void onCameraUnavailable(String cameraId) {
    }

    public void onCameraAccessPrioritiesChanged(String cameraId) {
    }

    public void onTorchModeChanged(String cameraId, boolean enable) {
    }

    public void onTorchModeUnavailable(String cameraId) {
    }
}
