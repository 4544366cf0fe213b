// Stand-in for the AgileLogger SDK's VersionUtil (outside SDK, not served): the app version code
// and the fields of a log file name "<process>_<startMillis>_<version>.<ext>".
package com.ss.android.agilelogger.utils;

import android.content.Context;

public class VersionUtil {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable e) {
            return -1;
        }
    }

    /** The version field of a log file name, or -1 when the name carries none. */
    public static int getVersionFromFileName(String name) {
        String[] parts = fields(name);
        if (parts == null) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The start-time field of a log file name, or 0 when the name carries none. */
    public static long getStartTimeFromFileName(String name) {
        String[] parts = fields(name);
        if (parts == null || parts.length < 3) {
            return 0;
        }
        try {
            return Long.parseLong(parts[parts.length - 2]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String[] fields(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.indexOf('.');
        String base = dot >= 0 ? name.substring(0, dot) : name;
        String[] parts = base.split("_");
        return parts.length < 2 ? null : parts;
    }
}
