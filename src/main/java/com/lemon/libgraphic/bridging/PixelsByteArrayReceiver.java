/*
 * Callback receiving exported pixels as a byte array plus dimensions.
 */
package com.lemon.libgraphic.bridging;

public interface PixelsByteArrayReceiver {
    void onExport(byte[] pixels, int width, int height);
}
