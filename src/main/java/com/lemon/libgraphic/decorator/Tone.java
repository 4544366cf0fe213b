/*
 * Creates its native stage through nativeCreateTone; Decorator handles the rest.
 */
package com.lemon.libgraphic.decorator;

public class Tone extends Decorator {
    public Tone() {
        mNativeHandle = nativeCreateTone();
    }

    private native long nativeCreateTone();
}
