// Stand-in for the media SDK's ImageFrame (outside SDK, not served): a camera frame handed to the effect engine: a buffer or YUV planes, a format and a size.
package com.ss.android.medialib.camera;

public class ImageFrame {
    private byte[] buf;
    private Plane plane;
    private final int format;
    private final int width;
    private final int height;

    public ImageFrame(byte[] buf, int format, int width, int height) {
        this.buf = buf;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public ImageFrame(Plane plane, int format, int width, int height) {
        this.plane = plane;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public byte[] getBuf() { return buf; }

    public Plane getPlane() { return plane; }

    public int getFormat() { return format; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}

