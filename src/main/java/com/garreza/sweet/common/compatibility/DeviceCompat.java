package com.garreza.sweet.common.compatibility;

import android.content.Context;
import android.os.Build;

import com.garreza.sweet.common.app.AppContextHolder2;
import com.lm.components.utils.NetworkUtils;

/**
 * 设备兼容信息: the device facts feedback and camera setup send, read through {@link DeviceInfo}.
 */
public final class DeviceCompat {

    private DeviceCompat() {
    }

    /** Reads the device facts the camera setup needs once (the GPU info), so later reads are cached. */
    public static void init() {
        Context context = AppContextHolder2.getInstance().getContext();
        if (context != null) {
            DeviceInfo.getGpuInfo(context);
        }
    }

    /** "wifi", "mobile", another network's type name, or "none" when offline. */
    public static String getAccessType() {
        int type = NetworkUtils.getConnectedType(AppContextHolder2.getInstance().getContext());
        switch (type) {
            case NetworkUtils.TYPE_NONE:
                return "none";
            case NetworkUtils.TYPE_WIFI:
                return "wifi";
            case NetworkUtils.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }

    public static String getManufacturer() {
        return DeviceInfo.getManufacturer();
    }

    public static String getModel() {
        return DeviceInfo.getModel();
    }

    public static String getUuid() {
        String uuid = DeviceInfo.getUuid(AppContextHolder2.getInstance().getContext());
        return uuid == null ? "" : uuid;
    }

    public static String getOpenUdid(Context context) {
        return DeviceInfo.getOpenUdid(context);
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The system build's display id, e.g. the ROM version string. */
    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getVersionCode() {
        return DeviceInfo.getUpdateVersionCode();
    }

    public static String getAppLanguage() {
        return DeviceInfo.getAppLanguage();
    }

    public static GpuInfo getGpuInfo(Context context) {
        return DeviceInfo.getGpuInfo(context);
    }
}
