// Stand-in for the Mira plug-in framework's SdkUtils (outside SDK, not served): hidden-API
// restrictions exist from Android 9 (API 28).
package com.bytedance.frameworks.plugin.util;

import android.os.Build;

public class SdkUtils {
    public static boolean needsHiddenApiFix() {
        return Build.VERSION.SDK_INT >= 28;
    }
}
