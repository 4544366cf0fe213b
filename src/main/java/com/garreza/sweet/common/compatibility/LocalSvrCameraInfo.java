/*
 * Works out camera-related device flags once, in the static initializer that runs when the class
 * loads, and exposes them through plain getters. Build.MODEL is compared exactly, ignoring case,
 * against fixed model lists. The CPU hardware string from DeviceUtils.getCPUHardware is searched
 * for known chip names. The flags never change after that, so an edit to any list takes effect
 * only when the process starts again.
 */
package com.garreza.sweet.common.compatibility;

import android.os.Build;
import android.text.TextUtils;

import com.garreza.sweet.common.compatibility.egl.DeviceUtils;
import com.garreza.sweet.sdk.utils.Logger2;

public class LocalSvrCameraInfo {
    private static final String TAG = "LocalSvrCameraInfo";

    private static boolean isSamsungC5;
    private static boolean isMix2sOrNexA;
    private static boolean hdPictureCpu;
    private static boolean isHighPerformanceCpu;
    private static boolean hdPictureSupported;
    private static boolean isOppoR9s;
    /**
     * Starts true, and only a match in blockedModels clears it.
     */
    private static boolean cameraFeatureAllowed = true;

    private static String[] samsungC5Models = new String[]{
            "SM-C5000", "SM-C5018", "SM-C5010"};

    private static String[] mix2sModels = new String[]{
            "MIX 2S", "vivo NEX A"
    };

    /**
     * Each entry is uppercased and searched for as a substring of the uppercased hardware string,
     * so the case of entries here does not matter.
     */
    private static String[] highPerformanceCpuList = new String[] {
            "SDM632", "SDM636", "SDM638", "SDM660", "SDM670", "SDM710", "SDM720",
            "MSM8996", "MSM8998", "SDM845",
            "KIRIN980", "KIRIN970", "KIRIN710", "HI3660", "MT6771",
            "Exynos 9810", "Exynos 8895", "Exynos 9825", "Exynos 9820", "Exynos 9810",
            "kirin990", "kirin990 5g", "kirin980"
    };


    private static String[] hdModels = new String[]{
            "ANE-AL00", "BAC-AL00", "HWI-AL00", "PAR-AL00", "INE-AL00", "PIC-AL00",  "MHA-AL00",
            "vivo NEX A", "vivo NEX", "vivo NEX S" , // vivo nex 系列
            "Mi Note 3", // 小米note3

    };

    private static String[] oppoModels = new String[]{
            "OPPO R9s", "oppo a83", "oppo a83t"
    };

    private static String[] blockedModels = new String[]{
            "GT-N7100", "MI 4LTE", "SM-N9006", "MI PAD", "SM-N9108",
            "DLI-AL10", "SM-A7100", "SM-N9109", "MI NOTE LTE", "SM-J7109",
            "OPPO N5207", "OPPO N5207", "GT-N7108", "SHV-E250S", "Lenovo A3900",
            "SLA-AL00", "MI 3", "AIO-3399J"
    };


    static {
        // When Build.MODEL is null the whole model block is skipped, including the API level and
        // special model checks. In that case hdPictureSupported stays false and
        // cameraFeatureAllowed stays true.
        String model = Build.MODEL;

        if (model != null) {

            for (String modelName: samsungC5Models) {
                if (model.equalsIgnoreCase(modelName)) {
                    isSamsungC5 = true;
                    break;
                }
            }

            for (String modelName: mix2sModels) {
                if (model.equalsIgnoreCase(modelName)) {
                    isMix2sOrNexA = true;
                    break;
                }
            }

            // hdPictureSupported can be set by three sources: a listed model, API level 29 (Q) or
            // above, or ModelMatcher reporting a special model. None of them ever clears it.
            for (String modelName: hdModels) {
                if (model.equalsIgnoreCase(modelName)) {
                    hdPictureSupported = true;
                    break;
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                hdPictureSupported = true;
            }

            // The first call into ModelMatcher runs its own static initializer, which reads
            // Build.MODEL again.
            if (ModelMatcher.isSpecialModel()) {
                hdPictureSupported = true;
            }

            for (String modelName: oppoModels) {
                if (model.equalsIgnoreCase(modelName)) {
                    isOppoR9s = true;
                    break;
                }
            }

            for (String modelName: blockedModels) {
                if (model.equalsIgnoreCase(modelName)) {
                    cameraFeatureAllowed = false;
                    break;
                }
            }

        }


        String cpuHardware = DeviceUtils.getCPUHardware();
        // Example: the hardware string "sdm845 platform" uppercased contains "SDM845", so
        // hdPictureCpu and isHighPerformanceCpu both become true. They are only ever set together,
        // so their getters always agree.
        if (!TextUtils.isEmpty(cpuHardware)) {
            cpuHardware = cpuHardware.toUpperCase();
            for (String cpu: highPerformanceCpuList) {
                if (cpuHardware.contains(cpu.toUpperCase())) {
                    hdPictureCpu = true;
                    isHighPerformanceCpu = true;
                    break;
                }
            }
        }
        Logger2.infoFormat(TAG, "cpuHardware=%s,supportHDPicture=%s , isHighPerformanceCpu = %s",
                cpuHardware, hdPictureCpu, isHighPerformanceCpu);
    }

    /**
     * 是不是三星C5机型
     *
     * @return true, 是，否则不是
     */
    public static boolean isSamsungC5Model() {
        return isSamsungC5;
    }

    public static boolean isMix2sOrNexAModel() {
        return isMix2sOrNexA;
    }

    /**
     * 是否支持hd图片获取
     *
     * @return true，支持，false不支持
     */
    public static boolean isHdPictureCpu() {
        return hdPictureCpu;
    }

    /**
     * 获取是否是高性能CPU
     *
     * @return True 是， false， 不是
     */
    public static boolean isHighPerformanceCpu() {
        return isHighPerformanceCpu;
    }

    /**
     * Driven by the model list, API level and special model checks, and independent of the CPU
     * check behind isHdPictureCpu.
     */
    public static boolean isHdPictureSupported() {
        return hdPictureSupported;
    }

    public static boolean isOppoR9sModel() {
        return isOppoR9s;
    }

    public static boolean isCameraFeatureAllowed() {
        return cameraFeatureAllowed;
    }
}
