// Stand-in for the VE SDK's VERenderSurfaceView (outside SDK, not served): wraps a SurfaceView and relays its holder callbacks.
package com.ss.android.vesdk.render;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VERenderSurfaceView extends VERenderView implements SurfaceHolder.Callback {
    private final SurfaceView mSurfaceView;

    public VERenderSurfaceView(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        surfaceView.getHolder().addCallback(this);
    }

    /** A render view of the given size over the surface view. */
    public VERenderSurfaceView(int width, int height, SurfaceView surfaceView) {
        this(surfaceView);
        mWidth = width;
        mHeight = height;
    }

    public SurfaceView getSurfaceView() { return mSurfaceView; }

    @Override
    public void surfaceCreated(SurfaceHolder holder) { onSurfaceCreated(holder.getSurface()); }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        onSurfaceChanged(holder.getSurface(), format, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) { onSurfaceDestroyed(holder.getSurface()); }
}

