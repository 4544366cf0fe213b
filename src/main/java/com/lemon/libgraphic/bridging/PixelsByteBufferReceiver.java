/*
 * Callback receiving exported pixels as a ByteBuffer plus dimensions.
 */
package com.lemon.libgraphic.bridging;

import java.nio.ByteBuffer;

public interface PixelsByteBufferReceiver {
    void onExport(ByteBuffer pixels, int width, int height);
}
