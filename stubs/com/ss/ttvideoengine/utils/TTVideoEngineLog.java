// Stand-in for TTVideoEngine's log switch (outside video SDK, not served): turns the engine's logcat output on or off.
package com.ss.ttvideoengine.utils;

import android.util.Log;

public class TTVideoEngineLog {
    private static volatile boolean enabled;

    public static void turnOn(int flag, int level) {
        enabled = flag != 0;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
