/*
 * Creates its native stage through nativeCreateShadow; Decorator handles the rest.
 */
package com.lemon.libgraphic.decorator;

public class Shadow extends Decorator {
    public Shadow() {
        mNativeHandle = nativeCreateShadow();
    }

    private native long nativeCreateShadow();
}
