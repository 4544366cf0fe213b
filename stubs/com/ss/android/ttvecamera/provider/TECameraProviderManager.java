// Stand-in for the camera SDK's TECameraProviderManager (outside SDK, not served): holds the preview target (surface texture) a camera renders into.
package com.ss.android.ttvecamera.provider;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.ss.android.ttvecamera.TEFrameSizei;

import java.util.List;

public class TECameraProviderManager {
    private int mProviderType = 1;
    private SurfaceTexture mSurfaceTexture;
    private Surface mPreviewSurface;
    private TEFrameSizei mPreviewSize;

    public int getProviderType() { return mProviderType; }

    public void setSurfaceTexture(SurfaceTexture texture) {
        mSurfaceTexture = texture;
        mPreviewSurface = texture == null ? null : new Surface(texture);
    }

    public SurfaceTexture getSurfaceTexture() { return mSurfaceTexture; }

    public Surface getPreviewSurface() { return mPreviewSurface; }

    /** Picks the preview size among the supported ones: the wanted one when offered, else the first. */
    public void initProvider(List<TEFrameSizei> sizes, TEFrameSizei wanted) {
        mPreviewSize = wanted;
        if (sizes != null && !sizes.isEmpty() && (wanted == null || !sizes.contains(wanted))) mPreviewSize = sizes.get(0);
    }

    public TEFrameSizei getPreviewSize() { return mPreviewSize; }
}

