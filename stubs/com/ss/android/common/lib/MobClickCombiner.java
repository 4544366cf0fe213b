// Stand-in for the analytics SDK's MobClickCombiner (outside SDK, not served): forwards the
// network stack's events to AppLog, which logs them and sends them to the app-log host.
package com.ss.android.common.lib;

import android.content.Context;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public class MobClickCombiner {
    public static void onEvent(Context context, String tag, String label) {
        AppLog.onEvent(context, tag, label);
    }

    public static void onEvent(Context context, String tag, String label, long value, long extValue,
                               JSONObject extJson) {
        AppLog.onEvent(context, "umeng", tag, label, value, extValue, extJson);
    }

    public static void onEvent(Context context, String category, String tag, String label, long value,
                               long extValue, JSONObject extJson) {
        AppLog.onEvent(context, category, tag, label, value, extValue, extJson);
    }
}
