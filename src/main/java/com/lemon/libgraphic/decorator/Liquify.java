/*
 * Decorator whose native object is built from an angle and a direction; addPath and goBack forward
 * directly to that object.
 */
package com.lemon.libgraphic.decorator;

public class Liquify extends Decorator {
    public Liquify(float angle, float direction) {
        mNativeHandle = nativeCreateLiquify(angle, direction);
    }

    /**
     * Passes the seven stroke values to the native object unchanged.
     */
    public void addPath(float centerX, float centerY, float moveToX, float moveToY, float displacement, float ratio, float radius) {
        nativeAddPath(mNativeHandle, centerX, centerY, moveToX, moveToY, displacement, ratio, radius);
    }

    public void goBack() {
        nativeGoBack(mNativeHandle);
    }

    private native long nativeCreateLiquify(float angle, float direction);
    private native void nativeAddPath(long ptr, float centerX, float centerY, float moveToX, float moveToY, float displacement, float ratio, float radius);
    private native void nativeGoBack(long ptr);
}
