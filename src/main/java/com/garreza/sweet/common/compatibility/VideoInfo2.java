package com.garreza.sweet.common.compatibility;

/**
 * 设备视频兼容信息: re-reads the device's camera and video compatibility facts (SvrDeviceInfo)
 * when the camera page starts and whenever the device info was updated.
 */
public final class VideoInfo2 {

    private VideoInfo2() {
    }

    public static void refresh() {
        SvrDeviceInfo.init();
    }
}
