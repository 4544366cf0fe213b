package com.lm.components.utils;

import java.util.Locale;

/**
 * Formats play positions for the video pages.
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /** Milliseconds as "mm:ss" ("h:mm:ss" from one hour on); negative values count as 0. */
    public static String formatTime(long millis) {
        long totalSeconds = Math.max(0L, millis) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
