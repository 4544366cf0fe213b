/*
 * Creates its native stage through nativeCreateContrast; Decorator handles the rest.
 */
package com.lemon.libgraphic.decorator;

public class Contrast extends Decorator {
    public Contrast() {
        mNativeHandle = nativeCreateContrast();
    }

    private native long nativeCreateContrast();
}
