/*
 * An Object3D node created natively from a Picture's handle and a size. Width and height are
 * cached in Java, and aim forwards a point to native.
 */
package com.lemon.libgraphic.objective;

public class Peek extends Object3D {

    private int mWidth;
    private int mHeight;

    public Peek(Picture picture, int width, int height) {
        mNativeHandle = nativeCreatePeek(picture.mNativeHandle, width, height);
        mWidth = width;
        mHeight = height;
    }

    public void aim(float x, float y) {
        nativeAim(mNativeHandle, x, y);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    private native long nativeCreatePeek(long handle, int width, int height);

    private native void nativeAim(long handle, float x, float y);
}
