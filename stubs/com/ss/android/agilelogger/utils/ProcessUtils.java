// Stand-in for the AgileLogger SDK's ProcessUtils (outside SDK, not served): the current process
// name from ActivityManager, else /proc/self/cmdline.
package com.ss.android.agilelogger.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.FileInputStream;
import java.util.List;

public class ProcessUtils {
    private static volatile String sName;

    public static String getCurrentProcessName(Context context) {
        if (sName != null) {
            return sName;
        }
        try {
            if (context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
                if (list != null) {
                    int pid = android.os.Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : list) {
                        if (info.pid == pid) {
                            return sName = info.processName;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            StringBuilder sb = new StringBuilder();
            int c;
            while ((c = in.read()) > 0) {
                sb.append((char) c);
            }
            if (sb.length() > 0) {
                return sName = sb.toString();
            }
        } catch (Throwable ignored) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return context == null ? "" : context.getPackageName();
    }
}
