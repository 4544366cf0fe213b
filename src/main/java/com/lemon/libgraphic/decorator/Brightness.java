/*
 * Creates its native stage through nativeCreateBrightness; Decorator handles the rest.
 */
package com.lemon.libgraphic.decorator;

public class Brightness extends Decorator {
    public Brightness() {
        mNativeHandle = nativeCreateBrightness();
    }

    private native long nativeCreateBrightness();
}
