// Stand-in for the settings SDK's obfuscated process utility (outside SDK, not served).
package com.bytedance.news.common.settings.runtime;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class l {
    /** Whether this process is the app's main one (its name is the package name). */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // The process list tells nothing about this process: the app runs in one process.
        return true;
    }
}
