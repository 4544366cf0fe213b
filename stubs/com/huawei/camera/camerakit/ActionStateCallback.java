// Stand-in for the Huawei Camera Kit's ActionStateCallback (outside SDK, not served): a callback base class with its result types.
package com.huawei.camera.camerakit;

import android.hardware.camera2.params.Face;

public abstract class ActionStateCallback {
    public static class PreviewResult {
    }

    public static class TakePictureResult {
    }

    public static class FocusResult {
    }

    public static class FaceDetectionResult {
        private final Face[] mFaces;

        public FaceDetectionResult(Face[] faces) {
            mFaces = faces == null ? new Face[0] : faces;
        }

        public Face[] getFaces() {
            return mFaces;
        }
    }

    public void onPreview(Mode mode, int state, PreviewResult result) {
    }

    public void onTakePicture(Mode mode, int state, TakePictureResult result) {
    }

    public void onFocus(Mode mode, int state, FocusResult result) {
    }

    public void onFaceDetection(Mode mode, int state, FaceDetectionResult result) {
    }
}
