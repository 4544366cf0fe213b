/*
 * Classifies the device GPU from its renderer string to guide performance choices. isLowEndGpu
 * compares an ALU or throughput figure from DeviceInfo.getGpuInfo against a per-vendor threshold.
 * isMali4xx and isAdrenoOrMali30x match the renderer name from DeviceUtils.getGlInfo. Each answer
 * is kept in a static Boolean where null means not yet known, so a lookup that failed or found
 * nothing is tried again on the next call. updateMali4xxFromGl can fill the Mali cache from a live
 * GL context when the direct query gave nothing.
 */
package com.garreza.sweet.common.compatibility;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

import com.garreza.sweet.common.compatibility.egl.DeviceUtils;
import com.garreza.sweet.sdk.utils.Logger2;

public class DevicePerformance {
    private static final String TAG = "DevicePerformance";
    /**
     * Set only when a Mali or Adreno renderer has a positive figure. Every other outcome returns
     * false without caching.
     */
    private static Boolean lowEndGpuCache;
    private static Boolean mali4xxCache;
    private static Boolean adrenoMali30xCache;

    /**
     * 当前设备的GPU是不是低端机
     */
    public static boolean isLowEndGpu(Context context) {
        if (lowEndGpuCache == null) {
            if (context == null) {
                return false;
            }

            try {
                GpuInfo info = DeviceInfo.getGpuInfo(context);
                Logger2.error(TAG, "device gpu info: " + info);
                String renderer = info.renderer;
                if (TextUtils.isEmpty(renderer)) {
                    return false;
                }

                renderer = renderer.toLowerCase();
                // Example: a Mali renderer with a figure of 4.0 caches true because 4.0 < 5.2, and
                // an Adreno with 64 caches false because 64 >= 48. The default figure of -1 falls
                // through to the final else.
                if (renderer.contains("mali") && info.alusOrThroughput > 0) {
                    lowEndGpuCache = info.alusOrThroughput < 5.2f;
                } else if (renderer.contains("adreno") && info.alusOrThroughput > 0) {
                    lowEndGpuCache = info.alusOrThroughput < 48;
                } else {
                    return false;
                }
            } catch (Throwable e) {
                return false;
            }
        }

        return lowEndGpuCache;
    }

    public static boolean isMali4xx() {
        if (mali4xxCache == null) {
            try {
                String[] glInfo = DeviceUtils.getGlInfo();
                // Index 2 of the GL info array is the renderer, the same layout GpuInfo reads.
                if (glInfo != null && !TextUtils.isEmpty(glInfo[2])) {
                    String renderer = glInfo[2];
                    mali4xxCache = isMali4xxName(renderer);
                }
            } catch (Throwable e) {
                Logger2.errorWithCause(TAG, "get gpu info error", e);
            }
        }

        // An unknown (null) cache reports false.
        if (mali4xxCache != null && mali4xxCache.booleanValue()) {
            return true;
        } else {
            return false;
        }
    }

    // Fallback: reads the renderer from an existing GL context
    public static void updateMali4xxFromGl(GL10 gl10) {
        // A result from getGlInfo or from an earlier call wins, and this method never overwrites
        // it.
        if (mali4xxCache != null) {
            return;
        }

        if (gl10 == null) {
            return;
        }

        String renderer = gl10.glGetString(GL10.GL_RENDERER);
        if (!TextUtils.isEmpty(renderer)) {
            mali4xxCache = isMali4xxName(renderer);
        }
    }

    private static boolean isMali4xxName(String gpuName) {
        // Matches "mali-", an optional "t" and a number starting with 4, anywhere in the
        // lowercased name. So "mali-450 mp" and "mali-t460" match, but "mali-t860" does not.
        String mali4xx = "mali-t?4\\d+";
        Pattern pattern = Pattern.compile(mali4xx);
        Matcher matcher = pattern.matcher(gpuName.toLowerCase());
        return matcher.find();
    }

    public static boolean isAdrenoOrMali30x() {
        if (adrenoMali30xCache == null) {
            try {
                String[] glInfo = DeviceUtils.getGlInfo();
                if (glInfo != null && !TextUtils.isEmpty(glInfo[2])) {
                    String renderer = glInfo[2];
                    adrenoMali30xCache = isAdrenoOrMali30xName(renderer);
                }
            } catch (Throwable e) {
                Logger2.errorWithCause(TAG, "get gpu info error", e);
            }
        }

        if (adrenoMali30xCache != null && adrenoMali30xCache.booleanValue()) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isAdrenoOrMali30xName(String gpuName) {
        gpuName = gpuName.toLowerCase().trim();
        if (gpuName.startsWith("adreno")) {
            // These are plain substring checks. An Adreno name qualifies if it contains 305, 306,
            // 308 or 405, for example "adreno (tm) 308". A Mali name qualifies if it contains 400
            // or 450.
            return gpuName.contains("308")
                    || gpuName.contains("306")
                    || gpuName.contains("305")
                    || gpuName.contains("405");
        } else if (gpuName.startsWith("mali")) {
            return gpuName.contains("400")
                    || gpuName.contains("450");
        }

        return false;
    }
}
