/*
 * Bundles a caller's direct ByteBuffer with width, height and rotation so pixels can be handed to
 * a Picture. The buffer itself is stored, not copied, and rotation defaults to 0.
 */
package com.lemon.libgraphic.bridging;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PixelsWrap {
    private ByteBuffer mPixels;
    private int mWidth;
    private int mHeight;
    private int mRotation;

    public PixelsWrap(ByteBuffer pixels, int width, int height) {
        this(pixels, width, height, 0);
    }

    public PixelsWrap(ByteBuffer pixels, int width, int height, int rotation) {
        // Heap buffers are rejected with IllegalArgumentException.
        if (!pixels.isDirect()) {
            throw new IllegalArgumentException("Please allocate ByteBuffer by method allocateDirect instead of allocate.");
        }
        // After storing, rewind sets the shared buffer's position to 0 and drops its mark, which
        // also affects the caller's view of it.
        mPixels = pixels;
        ((Buffer) mPixels).rewind();
        mWidth = width;
        mHeight = height;
        mRotation = rotation;
    }

    public ByteBuffer getPixels() { return mPixels; }
    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }
    public int getRotation() { return mRotation; }
}
