// Stand-in for the APM SDK's ApmContext (outside SDK, not served): the process-wide context, debug
// flag and report header/common params of the started ApmDelegate.
package com.bytedance.apm;

import android.content.Context;

import com.bytedance.apm.config.ReportConfig;
import com.bytedance.apm.internal.ApmDelegate;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApmContext {
    private static volatile Context sContext;
    private static volatile boolean sDebug;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static boolean isDebugEnabled() {
        return sDebug;
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** The header of the started config, or an empty object before start. */
    public static JSONObject getHeader() {
        ReportConfig config = ApmDelegate.getInstance().getConfig();
        return config == null || config.getHeader() == null ? new JSONObject() : config.getHeader();
    }

    /** The common query params the config's ApmCore supplies, with the session id added. */
    public static Map<String, String> getCommonParams() {
        ReportConfig config = ApmDelegate.getInstance().getConfig();
        if (config == null || config.getApmCore() == null) {
            return Collections.emptyMap();
        }
        Map<String, String> params = new HashMap<>();
        Map<String, String> common = config.getApmCore().getCommonParams();
        if (common != null) {
            params.putAll(common);
        }
        String session = config.getApmCore().getSessionId();
        if (session != null) {
            params.put("session_id", session);
        }
        return params;
    }

    /** Whether the app holds the permission; the service name only labels the check. */
    public static boolean checkPermission(String service, String permission) {
        Context context = sContext;
        if (context == null || permission == null) {
            return false;
        }
        return context.checkCallingOrSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}
