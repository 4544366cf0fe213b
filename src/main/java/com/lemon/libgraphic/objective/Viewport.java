package com.lemon.libgraphic.objective;

import android.util.Log;

import com.lemon.libgraphic.base.Slice;

/**
 * Viewport displays a contained {@link Slice}, with adjustable layout mode, padding
 * and display anchor of the slice inside it.
 */
public class Viewport extends Object3D implements Slice {

    private static final String TAG = Viewport.class.getSimpleName();

    /**
     * Content size given at construction; getWidth and getHeight return these values, not the
     * viewport rectangle set later.
     */
    private int mWidth, mHeight;

    public Viewport(int contentWidth, int contentHeight) {
        // The native handle is kept in the inherited field; every native call below is guarded by
        // checking it against zero, which marks a destroyed object.
        mNativeHandle = nativeCreateViewport(contentWidth, contentHeight);
        mWidth = contentWidth;
        mHeight = contentHeight;
    }

    /**
     * set the viewport,
     *
     * @param left int
     * @param top int
     * @param width int
     * @param height int
     */
    public void viewpoint(int left, int top, int width, int height) {
        // After destruction the call is logged and dropped rather than passing a zero handle to
        // native code.
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " viewpoint call on a destroyed object.");
            return;
        }
        nativeViewport(mNativeHandle, left, top, width, height);
    }

    /**
     * set the padding around the viewport
     *
     * @param left int
     * @param top int
     * @param right int
     * @param bottom int
     */
    public void padding(int left, int top, int right, int bottom) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " padding call on a destroyed object.");
            return;
        }
        nativePadding(mNativeHandle, left, top, right, bottom);
    }

    /**
     * set layout mode of the adaptive viewport
     *
     * @param mode int - which mode to layout the image
     */
    @Override
    public void adaptiveLayoutType(int mode) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " adaptiveLayoutType call on a destroyed object.");
            return;
        }
        nativeAdaptiveLayoutType(mNativeHandle, mode);
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    /**
     * set display anchor of the slice cropped by Viewport
     *
     * @param x float - horizontal offset of the Slice cropped.
     * @param y float - vertical offset of the Slice cropped.
     */
    @Override
    public void setAnchor(float x, float y) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " setAnchor call on a destroyed object.");
            return;
        }
        // Logged on every call, so frequent anchor updates produce one info line each.
        Log.i(TAG, "setAnchor x:"+x+", y:"+y);
        nativeSetAnchor(mNativeHandle, x, y);
    }

    @Override
    public long getCroppedHandle() {
        return 0;
    }

    /**
     * do relayout the {@link Viewport}
     */
    public void relayout() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " relayout call on a destroyed object.");
            return;
        }
        nativeRelayout(mNativeHandle);
    }

    private native long nativeCreateViewport(int contentWidth, int contentHeight);
    private native void nativeAdaptiveLayoutType(long handle, int modeType);
    private native void nativePadding(long handle, int left, int top, int right, int bottom);
    private native void nativeViewport(long handle, int left, int top, int width, int height);
    private native void nativeSetAnchor(long handle, float offsetX, float offsetY);
    private native void nativeRelayout(long handle);
}
