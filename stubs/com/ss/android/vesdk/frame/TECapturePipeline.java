// Stand-in for the VE SDK's TECapturePipeline (outside SDK, not served): where a camera delivers its frames
// (a size, a listener and the target texture).
package com.ss.android.vesdk.frame;

import android.graphics.SurfaceTexture;

import com.ss.android.ttvecamera.TEFrameSizei;
import com.ss.android.ttvecamera.provider.TECameraProvider;

public abstract class TECapturePipeline {
    protected TEFrameSizei mSize;
    protected TECameraProvider.CaptureListener mListener;
    protected boolean mIsPreview;
    protected SurfaceTexture mSurfaceTexture;

    protected TECapturePipeline(TEFrameSizei size, TECameraProvider.CaptureListener listener, boolean isPreview, SurfaceTexture surfaceTexture) {
        mSize = size;
        mListener = listener;
        mIsPreview = isPreview;
        mSurfaceTexture = surfaceTexture;
    }

    public TEFrameSizei getSize() { return mSize; }

    public TECameraProvider.CaptureListener getCaptureListener() { return mListener; }

    public boolean isPreview() { return mIsPreview; }

    public SurfaceTexture getSurfaceTexture() { return mSurfaceTexture; }

    /** True when the frame is wider than high. */
    public boolean isFrameLandscape() { return mSize != null && mSize.width > mSize.height; }

    /** The pixel format the camera delivers to this pipeline. */
    public abstract int getFrameType();
}
