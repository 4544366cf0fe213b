// Stand-in for the VE SDK's TETextureCapturePipeline (outside SDK, not served): a pipeline that takes the
// camera's frames as an OES texture.
package com.ss.android.vesdk.frame;

import android.graphics.SurfaceTexture;

import com.ss.android.ttvecamera.TEFrameSizei;
import com.ss.android.ttvecamera.provider.TECameraProvider;

public class TETextureCapturePipeline extends TECapturePipeline {
    private final int mTextureId;

    public TETextureCapturePipeline(TEFrameSizei size, TECameraProvider.CaptureListener listener, boolean isPreview, int textureId, SurfaceTexture surfaceTexture) {
        super(size, listener, isPreview, surfaceTexture);
        mTextureId = textureId;
    }

    @Override
    public int getFrameType() { return 1; }
}
