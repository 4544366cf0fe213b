// Stand-in for the Huawei Camera Kit's ModeConfig (outside SDK, not served): the outputs and callbacks a mode is configured with.
package com.huawei.camera.camerakit;

import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class ModeConfig {
    public static class Builder {
        private final List<Surface> mPreviewSurfaces = new ArrayList<>();
        private final List<Surface> mVideoSurfaces = new ArrayList<>();
        private Size mCaptureSize;
        private int mCaptureFormat;
        private ActionDataCallback mDataCallback;
        private ActionStateCallback mStateCallback;
        private Handler mHandler;

        public Builder setDataCallback(ActionDataCallback callback, Handler handler) {
            mDataCallback = callback;
            mHandler = handler;
            return this;
        }

        public Builder setStateCallback(ActionStateCallback callback, Handler handler) {
            mStateCallback = callback;
            mHandler = handler;
            return this;
        }

        public Builder addPreviewSurface(Surface surface) {
            mPreviewSurfaces.add(surface);
            return this;
        }

        public Builder addVideoSurface(Surface surface) {
            mVideoSurfaces.add(surface);
            return this;
        }

        public Builder addCaptureImage(Size size, int format) {
            mCaptureSize = size;
            mCaptureFormat = format;
            return this;
        }
    }
}
