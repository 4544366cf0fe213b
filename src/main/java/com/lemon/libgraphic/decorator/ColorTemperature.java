/*
 * Creates its native stage through nativeCreateColorTemperature; all behaviour comes from
 * Decorator.
 */
package com.lemon.libgraphic.decorator;

public class ColorTemperature extends Decorator {
    public ColorTemperature() {
        mNativeHandle = nativeCreateColorTemperature();
    }

    private native long nativeCreateColorTemperature();
}
