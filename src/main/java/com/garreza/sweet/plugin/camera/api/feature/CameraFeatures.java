package com.garreza.sweet.plugin.camera.api.feature;

import com.garreza.sweet.common.compatibility.SvrDeviceInfo;

/**
 * Camera features the server's device table switches on. The extended camera features (the
 * Camera2 path) count as supported when the device config says to use Camera2.
 */
public class CameraFeatures {

    public static boolean isSupported() {
        return SvrDeviceInfo.config.useCamera2;
    }
}
