// Stand-in for the VE SDK's MTKKit (outside SDK, not served): tells a MediaTek platform from android.os.Build.
package com.ss.android.vesdk.runtime.hardware;

import android.os.Build;

public class MTKKit {
    public static boolean isMTKPlatform() {
        String hw = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase();
        return hw.startsWith("mt");
    }

    /** Zero-shutter-delay needs vendor camera support that is not here. */
    public static boolean isSupportZsdMode() {
        return false;
    }
}
