/*
 * Gives version-dependent access to three Debug.MemoryInfo totals. A static initializer picks one
 * implementation for the whole process. On API 19 (KitKat) and later it reads the real values from
 * Debug.MemoryInfo; on older releases every getter returns -1 without touching its argument. The
 * public static methods only forward to the chosen implementation.
 */
package com.bytedance.crash.sysinfo;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Debug;

public class MemoryInfoCompat {

    static DefaultMemoryInfoImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new Api19MemoryInfoImpl();
        } else {
            impl = new DefaultMemoryInfoImpl();
        }
    }

    public static int getTotalPrivateClean(Debug.MemoryInfo memoryInfo) {
        return impl.getTotalPrivateClean(memoryInfo);
    }

    public static int getTotalSharedClean(Debug.MemoryInfo memoryInfo) {
        return impl.getTotalSharedClean(memoryInfo);
    }

    public static int getTotalSwappablePss(Debug.MemoryInfo memoryInfo) {
        return impl.getTotalSwappablePss(memoryInfo);
    }

    /**
     * Fallback for releases before KitKat, where -1 marks a value that could not be read. Where
     * ProcessUtils2 wraps one of these calls in kbToBytes, that -1 becomes 0.
     */
    private static class DefaultMemoryInfoImpl {

        public int getTotalPrivateClean(Debug.MemoryInfo memoryInfo) {
            return -1;
        }

        public int getTotalSharedClean(Debug.MemoryInfo memoryInfo) {
            return -1;
        }

        public int getTotalSwappablePss(Debug.MemoryInfo memoryInfo) {
            return -1;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static class Api19MemoryInfoImpl extends DefaultMemoryInfoImpl {
        @Override
        public int getTotalPrivateClean(Debug.MemoryInfo memoryInfo) {
            return memoryInfo.getTotalPrivateClean();
        }

        @Override
        public int getTotalSharedClean(Debug.MemoryInfo memoryInfo) {
            return memoryInfo.getTotalSharedClean();
        }

        @Override
        public int getTotalSwappablePss(Debug.MemoryInfo memoryInfo) {
            return memoryInfo.getTotalSwappablePss();
        }
    }


}
