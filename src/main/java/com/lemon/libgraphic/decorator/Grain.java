/*
 * Creates its native stage through nativeCreateGrain; Decorator handles the rest.
 */
package com.lemon.libgraphic.decorator;

public class Grain extends Decorator {
    public Grain() {
        mNativeHandle = nativeCreateGrain();
    }

    private native long nativeCreateGrain();
}
