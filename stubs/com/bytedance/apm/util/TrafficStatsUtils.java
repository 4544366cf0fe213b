// Stand-in for the APM SDK's TrafficStatsUtils (outside SDK, not served): splits this app's
// TrafficStats byte counters into the part spent while the process was in the foreground and the
// part spent in the background, counted since the first call.
package com.bytedance.apm.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;

import com.bytedance.apm.ApmContext;
import com.bytedance.apm.entity.TrafficSnapshot;

import java.util.List;

public class TrafficStatsUtils {
    private static long lastTotal = -1;
    private static long foreground;
    private static long background;

    public static synchronized TrafficSnapshot getTrafficSnapshot() {
        int uid = android.os.Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        if (rx < 0 || tx < 0) {
            return null;
        }
        long total = rx + tx;
        if (lastTotal >= 0 && total >= lastTotal) {
            if (isForeground()) {
                foreground += total - lastTotal;
            } else {
                background += total - lastTotal;
            }
        }
        lastTotal = total;
        return new TrafficSnapshot(foreground, background);
    }

    private static boolean isForeground() {
        Context context = ApmContext.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == pid) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
