// Stand-in for the common SDK's ToolUtils (outside SDK, not served): process name and main-process
// checks from ActivityManager (else /proc/self/cmdline), and whether an app handles an intent.
package com.ss.android.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.FileInputStream;
import java.util.List;

public class ToolUtils {
    private static volatile String sProcessName;

    public static String getCurProcessName(Context context) {
        String name = sProcessName;
        if (name != null) {
            return name;
        }
        try {
            ActivityManager am = context == null ? null
                    : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid && info.processName != null) {
                        return sProcessName = info.processName;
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
                return sProcessName = sb.toString();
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

    /** The main process is the one named like the package, without a ":suffix". */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = getCurProcessName(context);
        return name != null && !name.contains(":") && name.equals(context.getPackageName());
    }

    public static boolean isInstalledApp(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        return pm != null && !pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
