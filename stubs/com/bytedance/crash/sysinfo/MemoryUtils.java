// Stand-in for the crash SDK's MemoryUtils (outside SDK, not served).
package com.bytedance.crash.sysinfo;

import android.app.ActivityManager;

public class MemoryUtils {
    public static long getTotalMem(ActivityManager.MemoryInfo info) {
        return info == null ? 0 : info.totalMem;
    }
}
