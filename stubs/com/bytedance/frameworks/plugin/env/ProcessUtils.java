// Stand-in for the Mira plug-in framework's ProcessUtils (outside SDK, not served): names the
// current process and tells the host's main process from plug-in (":plugin...") processes.
package com.bytedance.frameworks.plugin.env;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The process name comes from Application.getProcessName on API 28 and later, then from the
 * running-process entry with this pid, then from the app's process name. A name that can't be
 * found counts as the main process but never as a plug-in process.
 */
public class ProcessUtils {
    private static final List<String> whiteList = new ArrayList<>();

    public static synchronized void setWhiteList(List<String> processes) {
        whiteList.clear();
        if (processes != null) {
            whiteList.addAll(processes);
        }
    }

    public static String getCurrentProcessName(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am != null ? am.getRunningAppProcesses() : null;
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == Process.myPid()) {
                        return info.processName;
                    }
                }
            }
            return context.getApplicationInfo().processName;
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = getCurrentProcessName(context);
        return name == null || TextUtils.equals(name, context.getPackageName());
    }

    /** A ":plugin" process of the host, or one named in the white list. */
    public static synchronized boolean isPluginProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = getCurrentProcessName(context);
        if (name == null) {
            return false;
        }
        return name.startsWith(context.getPackageName() + ":plugin") || whiteList.contains(name);
    }
}
