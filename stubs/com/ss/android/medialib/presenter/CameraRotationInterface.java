// Stand-in for the media SDK's CameraRotationInterface (outside SDK, not served): a callback interface.
package com.ss.android.medialib.presenter;

public interface CameraRotationInterface {
    void onCameraRotationChanged(int angle);
}

