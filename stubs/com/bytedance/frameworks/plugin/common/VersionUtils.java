// Stand-in for the Mira plug-in framework's VersionUtils (outside SDK, not served): the Android
// versions the framework supports (API 14 to 29).
package com.bytedance.frameworks.plugin.common;

public class VersionUtils {
    public static boolean isSupportedSdk(int sdkInt) {
        return sdkInt >= 14 && sdkInt <= 29;
    }
}
