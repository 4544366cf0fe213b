// Stand-in for the AgileLogger SDK's LogLevel (outside SDK, not served): android.util.Log levels
// and their one-letter names.
package com.ss.android.agilelogger;

import android.util.Log;

public class LogLevel {
    public static String getShortLevelName(int level) {
        switch (level) {
            case Log.VERBOSE: return "V";
            case Log.DEBUG: return "D";
            case Log.INFO: return "I";
            case Log.WARN: return "W";
            case Log.ERROR: return "E";
            case Log.ASSERT: return "A";
            default: return level < Log.VERBOSE ? "V" : "A";
        }
    }
}
