// Stand-in for the crash SDK's RomInfoUtils (outside SDK, not served): the build's display id.
package com.bytedance.crash.sysinfo;

import android.os.Build;

public class RomInfoUtils {
    public static String getRomInfo() {
        String incremental = SystemProps.get("ro.build.version.incremental");
        return Build.DISPLAY + (incremental.isEmpty() ? "" : "_" + incremental);
    }
}
