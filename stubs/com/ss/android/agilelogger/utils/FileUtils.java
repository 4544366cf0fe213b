// Stand-in for the AgileLogger SDK's FileUtils (outside SDK, not served): the buffer file name of this process.
package com.ss.android.agilelogger.utils;

import android.content.Context;

public class FileUtils {
    public static String getDefaultCacheName(Context context) {
        String process = ProcessUtils.getCurrentProcessName(context);
        return (process == null || process.isEmpty() ? "main" : process.replace(':', '-')) + ".alog.buffer";
    }
}
