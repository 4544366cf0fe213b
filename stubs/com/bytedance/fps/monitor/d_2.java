// Stand-in for the monitor SDK's MonitorUtils facade (garbled name d_2; outside SDK, not served):
// each call becomes one JSON entry in the ApmDelegate upload queue, which posts to the collect
// addresses of the started config.
package com.bytedance.fps.monitor;

import com.bytedance.apm.internal.ApmDelegate;

import org.json.JSONObject;

public class d_2 {

    public static void monitorCommonLog(String logType, JSONObject log) {
        if (logType == null) {
            return;
        }
        ApmDelegate.getInstance().enqueue(logType, copy(log));
    }

    /** An API sample: network status, duration, address, IP, trace code, size. */
    public static void a(long networkStatus, long duration, String url, String ip, String traceCode, int size,
                         JSONObject extra) {
        JSONObject json = copy(extra);
        put(json, "status", networkStatus);
        put(json, "duration", duration);
        put(json, "uri", url);
        put(json, "ip", ip);
        put(json, "trace_code", traceCode);
        put(json, "size", size);
        ApmDelegate.getInstance().enqueue("api_all", json);
    }

    public static void monitorSLA(long status, long duration, String url, String ip, String traceCode, int pathType,
                                  JSONObject extra) {
        JSONObject json = copy(extra);
        put(json, "status", status);
        put(json, "duration", duration);
        put(json, "uri", url);
        put(json, "ip", ip);
        put(json, "trace_code", traceCode);
        put(json, "path_type", pathType);
        ApmDelegate.getInstance().enqueue("api_sla", json);
    }

    /** A trace value. */
    public static void aq(String value, String traceCode) {
        JSONObject json = new JSONObject();
        put(json, "value", value);
        put(json, "trace_code", traceCode);
        ApmDelegate.getInstance().enqueue("trace", json);
    }

    /** An error value. */
    public static void eU(String value) {
        JSONObject json = new JSONObject();
        put(json, "value", value);
        ApmDelegate.getInstance().enqueue("error", json);
    }

    /** A timer value. */
    public static void a(String type, String key, float value) {
        timer("timer", type, key, value);
    }

    /** A timer increment. */
    public static void b(String type, String key, float value) {
        timer("timer_increment", type, key, value);
    }

    /** A timer sum. */
    public static void c(String type, String key, float value) {
        timer("timer_sum", type, key, value);
    }

    /** A count of one. */
    public static void o(String type, String key) {
        timer("count", type, key, 1f);
    }

    public static void monitorDirectOnTimer(String type, String key, float value) {
        timer("timer_direct", type, key, value);
    }

    public static void monitorOnTimer(String type, String key, float value) {
        timer("timer", type, key, value);
    }

    public static void monitorStatusRate(String serviceName, int status, JSONObject extra) {
        monitorStatusAndDuration(serviceName, status, null, extra);
    }

    public static void monitorDuration(String serviceName, JSONObject duration, JSONObject extra) {
        monitorStatusAndDuration(serviceName, 0, duration, extra);
    }

    public static void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject extra) {
        if (serviceName == null) {
            return;
        }
        JSONObject json = new JSONObject();
        put(json, "service", serviceName);
        put(json, "status", status);
        if (duration != null) {
            put(json, "value", duration);
        }
        if (extra != null) {
            put(json, "extra", extra);
        }
        ApmDelegate.getInstance().enqueue("service_monitor", json);
    }

    /** Switches reporting on or off. */
    public static void cr(boolean enabled) {
        ApmDelegate.getInstance().setEnabled(enabled);
    }

    public static boolean getLogTypeSwitch(String logType) {
        return ApmDelegate.getInstance().getLogTypeSwitch(logType);
    }

    public static boolean getServiceNameSwitch(String serviceName) {
        return ApmDelegate.getInstance().getServiceNameSwitch(serviceName);
    }

    public static boolean getMetricsTypeSwitch(String metricType) {
        return ApmDelegate.getInstance().getMetricsTypeSwitch(metricType);
    }

    private static void timer(String logType, String type, String key, float value) {
        JSONObject json = new JSONObject();
        put(json, "type", type);
        put(json, "key", key);
        put(json, "value", (double) value);
        ApmDelegate.getInstance().enqueue(logType, json);
    }

    private static JSONObject copy(JSONObject src) {
        try {
            return src == null ? new JSONObject() : new JSONObject(src.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }
}
