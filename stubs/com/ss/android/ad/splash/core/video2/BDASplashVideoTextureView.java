// Stand-in for the splash ad SDK's video TextureView (outside SDK, not served): a TextureView
// that hands out a Surface for its texture.
package com.ss.android.ad.splash.core.video2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class BDASplashVideoTextureView extends TextureView {
    private Surface mSurface;
    private SurfaceTexture mSurfaceTextureForSurface;

    public BDASplashVideoTextureView(Context context) {
        super(context);
    }

    public Surface getSurface() {
        SurfaceTexture texture = getSurfaceTexture();
        if (texture == null) {
            return null;
        }
        if (mSurface == null || mSurfaceTextureForSurface != texture) {
            mSurface = new Surface(texture);
            mSurfaceTextureForSurface = texture;
        }
        return mSurface;
    }

    /** The texture is not kept after its window goes. */
    public boolean needKeepSurface() {
        return false;
    }
}
