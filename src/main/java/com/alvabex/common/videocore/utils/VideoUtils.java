package com.alvabex.common.videocore.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Pair;

import com.alvabex.common.videocore.listener.VideoSdk;

public class VideoUtils {
    /** Devices with at least this much memory (2 GB) count as high end. */
    private static final long HIGH_END_MEMORY = 2L * 1024 * 1024 * 1024;
    private static final String[] CLARITIES = {"360p", "480p", "720p", "1080p"};

    /**
     * High end: at least 4 processors and 2 GB of memory. Without an app context, only the
     * processor count decides.
     */
    public static boolean isHighEndDevice() {
        if (Runtime.getRuntime().availableProcessors() < 4) {
            return false;
        }
        Context context = VideoSdk.getAppContext();
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem <= 0 || info.totalMem >= HIGH_END_MEMORY;
    }

    /**
     * The clarity and its index: 360p 0, 480p 1, 720p 2, 1080p 3. Anything else gives 360p and 0.
     */
    public static Pair<String, Integer> getClarityPair(String clarity) {
        for (int i = 0; i < CLARITIES.length; i++) {
            if (CLARITIES[i].equals(clarity)) {
                return new Pair<>(CLARITIES[i], i);
            }
        }
        return new Pair<>(CLARITIES[0], 0);
    }
}
