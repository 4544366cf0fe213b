// Stand-in for the analytics SDK's AppLogNewUtils (outside SDK, not served): v3 events go to
// AppLog, which logs them and sends them to the app-log host.
package com.ss.android.common.lib;

import android.os.Bundle;

import com.ss.android.common.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogNewUtils {
    public static void onEventV3(String event, JSONObject params) {
        AppLog.onEvent(null, "event_v3", event, null, 0, 0, params);
    }

    public static void onEventV3Bundle(String event, Bundle bundle) {
        JSONObject params = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    params.put(key, bundle.get(key));
                } catch (JSONException ignored) {
                }
            }
        }
        onEventV3(event, params);
    }
}
