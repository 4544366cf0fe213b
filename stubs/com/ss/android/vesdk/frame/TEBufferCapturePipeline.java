// Stand-in for the VE SDK's TEBufferCapturePipeline (outside SDK, not served): a pipeline that takes the
// camera's frames as buffers.
package com.ss.android.vesdk.frame;

import android.graphics.SurfaceTexture;

import com.ss.android.ttvecamera.TEFrameSizei;
import com.ss.android.ttvecamera.provider.TECameraProvider;

public class TEBufferCapturePipeline extends TECapturePipeline {
    private final int mFlag;

    public TEBufferCapturePipeline(TEFrameSizei size, TECameraProvider.CaptureListener listener, boolean isPreview, SurfaceTexture surfaceTexture, int flag) {
        super(size, listener, isPreview, surfaceTexture);
        mFlag = flag;
    }

    public int getFlag() { return mFlag; }

    @Override
    public int getFrameType() { return 2; }
}
