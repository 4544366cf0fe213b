// Stand-in for the VE SDK's VERenderTextureView (outside SDK, not served): wraps a TextureView and relays its surface texture events.
package com.ss.android.vesdk.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class VERenderTextureView extends VERenderView implements TextureView.SurfaceTextureListener {
    private final TextureView mTextureView;

    public VERenderTextureView(TextureView textureView) {
        mTextureView = textureView;
        textureView.setSurfaceTextureListener(this);
    }

    public TextureView getTextureView() { return mTextureView; }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Surface s = new Surface(surface);
        onSurfaceCreated(s);
        onSurfaceChanged(s, 0, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        onSurfaceChanged(mSurface, 0, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        onSurfaceDestroyed(mSurface);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

