// Stand-in for the camera SDK's TEFocusSettings (outside SDK, not served): a plain value holder.
package com.ss.android.ttvecamera;

public class TEFocusSettings {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final float displayDensity;

    public TEFocusSettings(int x, int y, int width, int height, float displayDensity) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.displayDensity = displayDensity;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public float getDisplayDensity() { return displayDensity; }
}

