/*
 * Sets view backgrounds and reads total device memory, choosing an implementation once at class
 * load. The choice is API 16 and up versus below.
 */
package com.bytedance.common.compat;

import android.annotation.TargetApi;
import android.app.ActivityManager.MemoryInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class MemoryCompat {
    /**
     * Assigned once in the static block and used by both public methods.
     */
    static MemoryBaseImpl memoryImpl;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            memoryImpl = new MemoryImplApi16();
        } else {
            memoryImpl = new MemoryBaseImpl();
        }
    }

    public static void applyBackground(View view, Drawable drawable) {
        memoryImpl.applyBackground(view, drawable);
    }

    /**
     * Returns outInfo.totalMem on API 16 and up and 0 below that. Because of this, 0 cannot be
     * told apart from unknown. The caller is expected to have filled outInfo, for example with
     * ActivityManager.getMemoryInfo.
     */
    public static long getTotalMemory(MemoryInfo outInfo) {
        return memoryImpl.getTotalMemory(outInfo);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static class MemoryImplApi16 extends MemoryBaseImpl {
        @Override
        public void applyBackground(View view, Drawable drawable) {
            // If setBackground throws, for any reason, the same drawable is applied through the
            // deprecated setBackgroundDrawable instead.
            try {
                view.setBackground(drawable);
            } catch (Throwable e) {
                view.setBackgroundDrawable(drawable);
            }
        }

        @Override
        public long getTotalMemory(MemoryInfo outInfo) {
            // This value is in bytes.
            return outInfo.totalMem;
        }
    }

    private static class MemoryBaseImpl {
        @SuppressWarnings("deprecation")
        public void applyBackground(View view, Drawable drawable) {
            view.setBackgroundDrawable(drawable);
        }

        public long getTotalMemory(MemoryInfo outInfo) {
            // totalMem is not available below API 16, so this fixed 0 is returned.
            return 0;
        }
    }
}
