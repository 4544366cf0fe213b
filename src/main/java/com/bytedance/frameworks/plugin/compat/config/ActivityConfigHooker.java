/*
 * Wraps the ActivityConfigCallback held in an object's configCallback field with an
 * ActivityConfigCallbackProxy, using reflection, and checks for Android O-level devices.
 */
package com.bytedance.frameworks.plugin.compat.config;

import android.os.Build;
import android.view.ViewRootImpl;

import com.bytedance.frameworks.plugin.util.ReflectUtils;

public class ActivityConfigHooker {

    public static boolean isOreoDevice() {
        // True only for SDK 26 (O) or 27 (O_MR1).
        return Build.VERSION_CODES.O == Build.VERSION.SDK_INT || Build.VERSION_CODES.O_MR1 == Build.VERSION.SDK_INT;
    }

    public static void hookConfigCallback(Object obj) {
        try {
            ViewRootImpl.ActivityConfigCallback callback =
                    (ViewRootImpl.ActivityConfigCallback) ReflectUtils.readField(obj, "configCallback");
            // The proxy receives the original callback; any reflection exception is printed, not
            // thrown.
            ReflectUtils.writeField(obj, "configCallback", new ActivityConfigCallbackProxy(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
