/*
 * Pushes exported pixels into one of three receiver callback types.
 */
package com.lemon.libgraphic.bridging;

public interface Exporter {
    boolean doExport(BitmapReceiver receiver);
    void doExport(PixelsByteBufferReceiver receiver);
    void doExport(PixelsByteArrayReceiver receiver);
}
