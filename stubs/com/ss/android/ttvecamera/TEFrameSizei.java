// Stand-in for the camera SDK's TEFrameSizei (outside SDK, not served): a plain value holder.
package com.ss.android.ttvecamera;

public class TEFrameSizei {
    public int width;
    public int height;

    public TEFrameSizei() {
        this(720, 1280);
    }

    public TEFrameSizei(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isValid() { return width > 0 && height > 0; }

    public android.util.Size toSize() { return new android.util.Size(width, height); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TEFrameSizei)) return false;
        TEFrameSizei s = (TEFrameSizei) o;
        return s.width == width && s.height == height;
    }

    @Override
    public int hashCode() { return width * 65537 + height; }

    @Override
    public String toString() { return width + "*" + height; }
}

