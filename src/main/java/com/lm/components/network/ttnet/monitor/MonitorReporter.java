/*
 * Contract for delivering network monitoring data: API sample and API error reports take the same
 * timing, URL, remote IP, log id, status and error fields, alongside per-log-type switches and raw
 * JSON log sending.
 */
package com.lm.components.network.ttnet.monitor;

import org.json.JSONObject;

public interface MonitorReporter {
    /**
     * 上报接口采样数据
     */
    void reportApiSample(long requestTime, long processBeginTime, String apiUrl, String remoteIp, String logId,
        int statusCode, int apiError,
        JSONObject apiSampleJSON);

    /**
     * 上报接口错误数据
     */
    void reportApiError(long requestTime, long processBeginTime, String apiUrl, String remoteIp, String logId,
        int statusCode, int apiError,
        JSONObject apiSampleJSON);

    /**
     * 控制某个类型的日志是否输出对应的 LOG
     */
    boolean getLogTypeSwitch(String logType);

    void monitorLogSend(String logType, JSONObject jSONObject);
}
