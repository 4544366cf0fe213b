/*
 * Captures GPU details once, in the constructor. Vendor, version and renderer come from an array
 * saved by ScreenUtils. When nothing is saved they come from DeviceUtils.getGlInfo, and that fresh
 * array is saved for later instances. Frequencies, GL version and the ALU or throughput figure are
 * then derived from the renderer through DeviceUtils.
 */
package com.garreza.sweet.common.compatibility;

import android.content.Context;
import android.text.TextUtils;

import com.garreza.sweet.common.compatibility.egl.DeviceUtils;
import com.garreza.sweet.common.filestorage.ScreenUtils;

public class GpuInfo {
    public String renderer = "unknown";
    public String version = "unknown";
    public String vendor = "unknown";
    public int maxFreq = 0;
    public int minFreq = 0;
    public int glVersion = -1;
    /**
     * -1 marks unknown, and DevicePerformance.isLowEndGpu ignores values that are not above zero.
     */
    public double alusOrThroughput = -1;

    public GpuInfo(Context context) {
        String gpuInfo[] = ScreenUtils.getGpuInfo();
        if (gpuInfo == null) {
            gpuInfo = DeviceUtils.getGlInfo();
            ScreenUtils.saveGpuInfo(gpuInfo);
        }
        // A missing or short array leaves every field at its "unknown", 0 or -1 default.
        if (gpuInfo == null || gpuInfo.length < 3) {
            return;
        }
        renderer = gpuInfo[2];
        version = gpuInfo[1];
        if (!TextUtils.isEmpty(version) && version.startsWith("OpenGL ES")) {
            String[] versionParts = version.split(" ");
            if (versionParts.length >= 3) {
                version = versionParts[0] + " "+ versionParts[1] + " " + versionParts[2];
            }
        }
        vendor = gpuInfo[0];
        maxFreq = DeviceUtils.getGpuFrequency(renderer,"max");
        minFreq = DeviceUtils.getGpuFrequency(renderer,"min");
        glVersion = DeviceUtils.getGlVersion(context);
        alusOrThroughput = DeviceUtils.getAlusOrThroughput(renderer);
    }

    @Override
    public String toString() {
        return "GPUInfo{" +
                "renderer='" + renderer + '\'' +
                ", version='" + version + '\'' +
                ", vendor='" + vendor + '\'' +
                ", maxFreq=" + maxFreq +
                ", minFreq=" + minFreq +
                ", glVer=" + glVersion +
                ", alusOrThroughput=" + alusOrThroughput +
                '}';
    }
}
