package com.alvabex.common.videocore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PlayerUtils {

    /**
     * The position as a whole percentage of the duration (30000 of 120000 gives 25); 0 when the
     * duration is unknown, clamped to 0..100.
     */
    public static int timeToPercent(long position, long duration) {
        if (duration <= 0 || position <= 0) {
            return 0;
        }
        long percent = position * 100 / duration;
        return (int) Math.min(100, percent);
    }

    /**
     * Playback may resume on its own only while the screen is interactive.
     */
    public static boolean canAutoResume(Context context) {
        if (context == null) {
            return false;
        }
        android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm == null || pm.isInteractive();
    }

    /**
     * True when a network is connected (mobile data counts as allowed).
     */
    public static boolean isNetworkAllowed(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
