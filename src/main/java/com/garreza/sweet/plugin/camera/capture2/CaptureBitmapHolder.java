package com.garreza.sweet.plugin.camera.capture2;

import android.graphics.Bitmap;

import com.garreza.sweet.plugin.camera.capture.config.FrameSource;

/**
 * Holds the result of one still capture: its final size is known first, the bitmap is published
 * later (possibly on another thread), and the camera's source frame may be attached to it.
 */
public class CaptureBitmapHolder implements FrameSource {

    private final int width;
    private final int height;
    private volatile Bitmap bitmap;
    private volatile Frame frame;

    public CaptureBitmapHolder(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Sets the captured bitmap and wakes any reader waiting in {@link #getBitmap()}. */
    public synchronized void publishBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        notifyAll();
    }

    /** Attaches the camera frame the bitmap was made from. */
    public void updateSourceData(Frame frame) {
        this.frame = frame;
    }

    /** Drops the bitmap and frame; the bitmap is recycled. */
    public synchronized void release() {
        Bitmap old = bitmap;
        bitmap = null;
        frame = null;
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
        notifyAll();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /** The bitmap once published, or null if none has been published yet. */
    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getRotation() {
        Frame f = frame;
        return f == null ? 0 : f.rotation;
    }

    @Override
    public Frame getFrame() {
        return frame;
    }

    @Override
    public int getFormat() {
        Frame f = frame;
        return f == null ? Frame.FORMAT_BITMAP : f.format;
    }
}
