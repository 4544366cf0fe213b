package com.garreza.sweet.common.compatibility;

import android.content.Context;

/**
 * 兼容工具: the device facts the network module puts into its common parameters.
 */
public final class CompatUtils {

    private CompatUtils() {
    }

    /** The device's GPU, as the request parameters carry it. */
    public static final class DeviceSummary {
        public String gpu;
    }

    /** The id made from the build fields (see DeviceInfo.getUniquePseudoId). */
    public static String getPseudoUniqueId() {
        return DeviceInfo.getUniquePseudoId();
    }

    public static DeviceSummary getDeviceInfo(Context context) {
        DeviceSummary summary = new DeviceSummary();
        GpuInfo gpu = DeviceInfo.getGpuInfo(context);
        summary.gpu = gpu == null ? "" : gpu.renderer;
        return summary;
    }
}
