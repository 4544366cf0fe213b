/*
 * Creates its native stage through nativeCreateHighlight; Decorator handles the rest.
 */
package com.lemon.libgraphic.decorator;

public class Highlight extends Decorator {
    public Highlight() {
        mNativeHandle = nativeCreateHighlight();
    }

    private native long nativeCreateHighlight();
}
