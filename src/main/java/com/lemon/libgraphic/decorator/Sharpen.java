/*
 * Creates its native stage through nativeCreateSharpen; Decorator handles the rest.
 */
package com.lemon.libgraphic.decorator;

public class Sharpen extends Decorator {
    public Sharpen() {
        mNativeHandle = nativeCreateSharpen();
    }

    private native long nativeCreateSharpen();
}
