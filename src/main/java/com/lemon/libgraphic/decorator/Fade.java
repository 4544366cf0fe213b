/*
 * Creates its native stage through nativeCreateFade; Decorator handles the rest.
 */
package com.lemon.libgraphic.decorator;

public class Fade extends Decorator {
    public Fade() {
        mNativeHandle = nativeCreateFade();
    }

    private native long nativeCreateFade();
}
