// Stand-in for the crash SDK's RomUtils (outside SDK, not served): vendor ROM checks from system
// properties and the build display id.
package com.bytedance.crash.sysinfo;

import android.os.Build;

public class RomUtils {
    public static boolean isMiui() {
        return !SystemProps.get("ro.miui.ui.version.name").isEmpty();
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static String getEmuiInfo() {
        return SystemProps.get("ro.build.version.emui");
    }

    public static boolean isEmui(String emuiInfo) {
        return emuiInfo != null && emuiInfo.toLowerCase().contains("emotionui");
    }
}
