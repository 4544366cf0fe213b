// Stand-in for the splash ad SDK's video view interface (outside SDK, not served).
package com.ss.android.ad.splash.core.video2;

import android.content.Context;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

public interface IBDASplashVideoView {
    void setSize(int videoWidth, int videoHeight);

    void setTextureViewOnTouchListener(View.OnTouchListener onTouchListener);

    void setSurfaceLayoutParams(ViewGroup.LayoutParams layoutParams);

    void releaseSurface(boolean needReleaseSurface);

    void setSurfaceViewVisibility(int visibility);

    Surface getSurface();

    void setVideoViewCallback(IBDASplashVideoViewCallback videoViewCallback);

    Context getApplicationContext();
}
