// Stand-in for the VE SDK's VERenderView (outside SDK, not served): the render view base; it relays the view's surface events to the recorder.
package com.ss.android.vesdk.render;

import android.view.Surface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class VERenderView {
    protected final List<VESurfaceCallback> mCallbacks = new CopyOnWriteArrayList<>();
    protected Surface mSurface;
    protected int mWidth;
    protected int mHeight;
    protected boolean mSurfaceChanged;

    public void addSurfaceCallback(VESurfaceCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) mCallbacks.add(callback);
    }

    public void removeSurfaceCallback(VESurfaceCallback callback) { mCallbacks.remove(callback); }

    public Surface getSurface() { return mSurface; }

    public int getWidth() { return mWidth; }

    public int getHeight() { return mHeight; }

    public boolean isSurfaceChanged() { return mSurfaceChanged; }

    /** Tells the recorder a surface is about to be made. */
    public void preSurfaceCreated() {
        for (VESurfaceCallback c : mCallbacks) c.preSurfaceCreated();
    }

    protected void onSurfaceCreated(Surface surface) {
        mSurface = surface;
        for (VESurfaceCallback c : mCallbacks) c.surfaceCreated(surface);
    }

    protected void onSurfaceChanged(Surface surface, int format, int width, int height) {
        mSurface = surface;
        mWidth = width;
        mHeight = height;
        mSurfaceChanged = true;
        for (VESurfaceCallback c : mCallbacks) c.surfaceChanged(surface, format, width, height);
    }

    protected void onSurfaceDestroyed(Surface surface) {
        for (VESurfaceCallback c : mCallbacks) c.surfaceDestroyed(surface);
        mSurface = null;
        mSurfaceChanged = false;
    }
}

