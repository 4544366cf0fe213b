/*
 * The root Object3D node with its own native scene object. draw renders it natively, and ortho
 * passes six float bounds to native. Both only log an error once the object is destroyed.
 */
package com.lemon.libgraphic.objective;

import android.util.Log;

public class Scene extends Object3D {

    public Scene() {
        mNativeHandle = nativeCreateScene();
    }

    public void draw() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " draw call on a destroyed object.");
            return;
        }
        nativeDraw(mNativeHandle);
    }

    public void ortho(float l, float r, float b, float t, float n, float f) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " ortho call on a destroyed object.");
            return;
        }
        nativeOrtho(mNativeHandle, l, r, b, t, n, f);
    }


    private native long nativeCreateScene();

    private native void nativeDraw(long handle);

    private native void nativeOrtho(long handle, float l, float r, float b, float t, float n, float f);
}
