package com.garreza.sweet.common.compatibility;

import android.content.Context;

/**
 * Device values the network headers carry: the pseudo-unique id and the GPU.
 */
public class CompatUtils {

    public static String getPseudoUniqueId() {
        return DeviceInfo.getUniquePseudoId();
    }

    public static HardwareInfo getDeviceInfo(Context context) {
        GpuInfo gpuInfo = DeviceInfo.getGpuInfo(context);
        return new HardwareInfo(gpuInfo == null ? "unknown" : gpuInfo.renderer);
    }

    public static class HardwareInfo {
        /** The GPU renderer name. */
        public final String gpu;

        HardwareInfo(String gpu) {
            this.gpu = gpu;
        }
    }
}
