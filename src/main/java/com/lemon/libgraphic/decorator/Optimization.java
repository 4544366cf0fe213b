/*
 * Decorator whose native object is told whether its input picture is front (1) or back (0), using
 * the PICTURE constants.
 */
package com.lemon.libgraphic.decorator;

public class Optimization extends Decorator {
    public static final int PICTURE_BACK = 0;
    public static final int PICTURE_FRONT = 1;

    public Optimization(int inputPictureIsFront) {
        mNativeHandle = nativeCreateOptimization(inputPictureIsFront);
    }

    private native long nativeCreateOptimization(int inputPictureIsFront);
}
