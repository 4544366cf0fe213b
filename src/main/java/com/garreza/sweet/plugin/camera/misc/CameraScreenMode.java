package com.garreza.sweet.plugin.camera.misc;

/**
 * Screen mode of the camera preview: wide (letterboxed) or full screen, each with an HD
 * variant chosen on HD devices.
 */
public enum CameraScreenMode {
    WideScreen,
    FullScreen,
    HD_WideScreen,
    HD_FullScreen
}
