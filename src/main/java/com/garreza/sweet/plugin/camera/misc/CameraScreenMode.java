package com.garreza.sweet.plugin.camera.misc;

/**
 * Screen mode of the camera preview: wide (3:4, letterboxed) or full screen (9:16), each with an
 * HD variant chosen on HD devices. width and height are the preview size of the mode in pixels.
 */
public enum CameraScreenMode {
    WideScreen(720, 960),
    FullScreen(720, 1280),
    HD_WideScreen(1080, 1440),
    HD_FullScreen(1080, 1920);

    private final int width;
    private final int height;

    CameraScreenMode(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
