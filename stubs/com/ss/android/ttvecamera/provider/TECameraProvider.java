// Stand-in for the camera SDK's TECameraProvider (outside SDK, not served): a callback interface.
package com.ss.android.ttvecamera.provider;

import com.ss.android.ttvecamera.TECameraFrame;

public class TECameraProvider {
    public interface CaptureListener {
        void onFrameCaptured(TECameraFrame frame);
    }
}

