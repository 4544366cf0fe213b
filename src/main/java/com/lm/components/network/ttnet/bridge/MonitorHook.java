/*
 * Turns TTNet's per-request monitor callbacks into MonitorReporter calls. On each success or
 * failure it looks up the reporter at that moment. When one is registered, it sends the duration,
 * send time, URL, remote IP, trace code, a status, a success flag and a small JSON of request
 * timings and any error message.
 */
package com.lm.components.network.ttnet.bridge;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.ttnet.c.b_2;
import com.lm.components.network.ttnet.monitor.MonitorReporter;
import com.lm.components.network.ttnet.services.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes TTNet's per-request monitoring records to the app's MonitorReporter (set in
 * ServiceLocator at init): samples of successful calls and errors with their HTTP status.
 */
public class MonitorHook implements NetworkParams.MonitorProcessHook<b_2> {
    private final Context context;

    public MonitorHook(Context context) {
        this.context = context;
    }

    @Override
    public void monitorApiOk(long duration, long sendTime, String url, String traceCode, b_2 info) {
        MonitorReporter reporter = reporter();
        if (reporter != null) {
            // A success is reported with status 200 and flag 0, and the JSON has no "ex" key
            // because no throwable is passed.
            reporter.reportApiSample(duration, sendTime, url, remoteIp(info), traceCode, 200, 0, toJson(info, null));
        }
    }

    @Override
    public void monitorApiError(long duration, long sendTime, String url, String traceCode, b_2 info, Throwable e) {
        MonitorReporter reporter = reporter();
        if (reporter != null) {
            // Only an HttpResponseException supplies a status. Any other throwable is reported
            // with -1 and flag 1.
            int status = e instanceof HttpResponseException ? ((HttpResponseException) e).getStatusCode() : -1;
            reporter.reportApiError(duration, sendTime, url, remoteIp(info), traceCode, status, 1, toJson(info, e));
        }
    }

    /**
     * The reporter is looked up on every call rather than kept, so reports start as soon as
     * ServiceLocator has one. A RuntimeException from the lookup turns into null, and callers then
     * skip the report.
     */
    private static MonitorReporter reporter() {
        try {
            return ServiceLocator.getMonitorService();
        } catch (RuntimeException notSet) {
            return null;
        }
    }

    private static String remoteIp(BaseHttpRequestInfo info) {
        return info == null ? null : info.remoteIp;
    }

    /**
     * A JSONException is ignored, so the keys put before it stay in the object. A null message is
     * written as the text "null" by String.valueOf.
     */
    private static JSONObject toJson(BaseHttpRequestInfo info, Throwable e) {
        JSONObject json = new JSONObject();
        try {
            if (info != null) {
                json.put("request_start", info.requestStart);
                json.put("request_end", info.requestEnd);
            }
            if (e != null) {
                json.put("ex", String.valueOf(e.getMessage()));
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
