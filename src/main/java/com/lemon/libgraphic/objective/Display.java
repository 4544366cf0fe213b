package com.lemon.libgraphic.objective;

/**
 * The handle comes from the display's own native factory.
 */
public class Display extends Object3D {

    public Display() {
        mNativeHandle = nativeCreateDisplay();
    }

    private native long nativeCreateDisplay();
}
