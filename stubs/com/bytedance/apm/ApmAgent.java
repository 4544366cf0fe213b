// Stand-in for the APM SDK's ApmAgent (outside SDK, not served): performance entries go to the
// ApmDelegate queue; an alog upload posts the file to the configured collect address.
package com.bytedance.apm;

import com.bytedance.apm.alog.AlogUploadListener;
import com.bytedance.apm.internal.ApmDelegate;

import java.io.File;

import org.json.JSONObject;

public class ApmAgent {

    public static void monitorPerformance(String serviceName, String logType, JSONObject metric,
                                          JSONObject category, JSONObject extra) {
        try {
            JSONObject json = new JSONObject();
            json.put("log_type", "performance_monitor");
            json.put("service", logType);
            if (serviceName != null && !serviceName.isEmpty()) {
                json.put("service_name", serviceName);
            }
            json.put("metric", metric == null ? new JSONObject() : metric);
            json.put("category", category == null ? new JSONObject() : category);
            if (extra != null) {
                json.put("extra", extra);
            }
            ApmDelegate.getInstance().enqueue("performance_monitor", json);
        } catch (Exception ignored) {
        }
    }

    public static void activeUploadAlog(String service, long fileSize, long duration, String logFilePath,
                                        AlogUploadListener listener) {
        File file = logFilePath == null ? null : new File(logFilePath);
        if (file == null || !file.exists()) {
            if (listener != null) {
                listener.onCallback(false, "log file not found");
            }
            return;
        }
        ApmDelegate.getInstance().uploadFile(service, file, listener);
    }
}
