// Stand-in for the APM SDK's ensure delegate (outside SDK, not served): an "ensure not reach here"
// becomes an exception log entry for ExceptionReporter.
package com.bytedance.apm;

import android.util.Log;

import com.bytedance.apm.exception.ExceptionReporter;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class ApmDelegate2 {
    private static final ApmDelegate2 INSTANCE = new ApmDelegate2();

    public static ApmDelegate2 getInstance() {
        return INSTANCE;
    }

    public void ensureNotReachHere(Throwable throwable, String message) {
        try {
            StringWriter sw = new StringWriter();
            if (throwable != null) {
                throwable.printStackTrace(new PrintWriter(sw));
            }
            JSONObject json = new JSONObject();
            json.put("event_type", "ensure_not_reach_here");
            json.put("message", message);
            json.put("stack", sw.toString());
            json.put("timestamp", System.currentTimeMillis());
            ExceptionReporter.getInstance().report("ensure_not_reach_here", json.toString(), message, false);
        } catch (Throwable e) {
            Log.w("ApmDelegate2", "ensureNotReachHere failed", e);
        }
    }
}
