// Stand-in for the camera SDK's TECamera2 (outside SDK, not served): the camera2 device is not here; this one
// opens nothing and reports the camera as unavailable.
package com.ss.android.ttvecamera;

import android.content.Context;
import android.os.Handler;

public class TECamera2 extends TECameraBase {
    public TECamera2(Context context, CameraEvents events, Handler handler) {
        super(context, events, handler);
        mCameraSettings = new TECameraSettings(context, 2);
    }

    @Override
    public int open(TECameraSettings cameraSettings) {
        mCameraSettings = cameraSettings;
        if (mCameraEvents != null) {
            mCameraEvents.onCameraOpened(2, -401, null);
        }
        return -401;
    }

    @Override
    public int getCameraType() {
        return 2;
    }
}
