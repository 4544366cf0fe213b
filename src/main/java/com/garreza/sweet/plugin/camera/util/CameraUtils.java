package com.garreza.sweet.plugin.camera.util;

import android.content.Context;

import com.garreza.sweet.common.compatibility.SvrDeviceInfo;

/**
 * Camera facts for reports. The performance level is the device level the server's device table
 * gave (-1 while unknown).
 */
public class CameraUtils {

    public static int getPerformanceLevel(Context context) {
        return SvrDeviceInfo.instance.deviceLevel;
    }
}
