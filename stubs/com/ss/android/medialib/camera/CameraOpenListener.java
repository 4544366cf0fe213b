// Stand-in for the media SDK's CameraOpenListener (outside SDK, not served): a callback interface.
package com.ss.android.medialib.camera;

public interface CameraOpenListener {
    void onOpenSuccess(int cameraType);

    void onOpenFail(int cameraType, int errorCode, String msg);
}
