package com.garreza.sweet.common.filestorage;

import android.content.Context;

import com.garreza.sweet.common.compatibility.SvrDeviceInfo;
import com.lm.components.utils.WindowUtils;

public class DeviceUtils {
    /**
     * Uses the concave height from SvrDeviceInfo when present, otherwise WindowUtils' notch
     * height.
     */
    public static int getTopInsetHeight(Context context) {
        if (SvrDeviceInfo.instance.hasConcave()) {
            return SvrDeviceInfo.instance.getConcaveHeight();
        }
        return WindowUtils.getNotchHeight(context);
    }

    /** The height of the screen's top cutout (notch), 0 without one. */
    public static int getNotchHeight(Context context) {
        return getTopInsetHeight(context);
    }

    /**
     * The number of cameras the device has (0 when the camera service can't tell); the settings
     * bar reads it to know whether the background modes that need a second camera can be offered.
     */
    public static int getCameraCount(Context context) {
        try {
            return android.hardware.Camera.getNumberOfCameras();
        } catch (RuntimeException e) {
            return SvrDeviceInfo.device.cameraCount;
        }
    }
}
