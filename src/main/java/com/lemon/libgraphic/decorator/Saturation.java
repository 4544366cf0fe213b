/*
 * Creates its native stage through nativeCreateSaturation; Decorator handles the rest.
 */
package com.lemon.libgraphic.decorator;

public class Saturation extends Decorator {
    public Saturation() {
        mNativeHandle = nativeCreateSaturation();
    }

    private native long nativeCreateSaturation();
}
