// Stand-in for the analytics SDK's TeaAgent (outside SDK, not served): takes the SDK's config and
// the activity lifecycle (recorded as AppLog events); the device id comes from the device register.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaAgent {
    public static void init(TeaConfig config) {
        AppLog.init(config);
    }

    public static void setConfigUpdateListener(AppLog.ConfigUpdateListener listener) {
        AppLog.setConfigUpdateListener(listener);
    }

    public static String getServerDeviceId() {
        return AppLog.getServerDeviceId();
    }

    public static void onActivityCreate(Context context) {
        AppLog.record(context, "lifecycle", "activity_create", context.getClass().getName(), 0, 0, null);
    }

    public static void onResume(Context context) {
        AppLog.record(context, "lifecycle", "resume", context.getClass().getName(), 0, 0, null);
    }

    public static void onPause(Context context) {
        AppLog.record(context, "lifecycle", "pause", context.getClass().getName(), 0, 0, null);
    }
}
