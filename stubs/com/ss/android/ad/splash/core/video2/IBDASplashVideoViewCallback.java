// Stand-in for the splash ad SDK's video view callback (outside SDK, not served).
package com.ss.android.ad.splash.core.video2;

import android.graphics.SurfaceTexture;

public interface IBDASplashVideoViewCallback {
    boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture);

    void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height);
}
