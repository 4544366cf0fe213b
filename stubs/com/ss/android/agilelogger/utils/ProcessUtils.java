// Stand-in for the AgileLogger SDK's ProcessUtils (outside SDK, not served): the current process
// name as the common SDK's ToolUtils finds it (ActivityManager, else /proc/self/cmdline).
package com.ss.android.agilelogger.utils;

import android.content.Context;

import com.ss.android.common.util.ToolUtils;

public class ProcessUtils {
    public static String getCurrentProcessName(Context context) {
        return ToolUtils.getCurProcessName(context);
    }
}
