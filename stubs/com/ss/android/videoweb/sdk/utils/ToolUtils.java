// Stand-in for the video web SDK's ToolUtils (outside SDK, not served): time text and the
// system navigation bar.
package com.ss.android.videoweb.sdk.utils;

import android.view.View;

import java.util.Locale;

public class ToolUtils {
    /** "m:ss", or "h:mm:ss" from an hour on. */
    public static String milliSecondsToTimer(long milliseconds) {
        if (milliseconds < 0) {
            milliseconds = 0;
        }
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static void showOrHideNaviBar(View view, boolean show) {
        if (view == null) {
            return;
        }
        int flags = show ? View.SYSTEM_UI_FLAG_VISIBLE
                : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(flags);
    }
}
