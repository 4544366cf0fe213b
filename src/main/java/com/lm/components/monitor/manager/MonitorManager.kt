package com.lm.components.monitor.manager

import com.lm.components.monitor.MonitorReporter
import com.lm.components.monitor.MonitorReporterImpl
import org.json.JSONObject

/**
 * Holds the app's monitor. The network stack hands it monitor logs, API samples and API errors;
 * each goes to the monitor reporter as a log of its type.
 */
class MonitorManager private constructor() {

    private val monitor = Monitor(MonitorReporterImpl())

    fun getMonitor(): Monitor = monitor

    class Monitor internal constructor(private val reporter: MonitorReporter) {

        fun monitorLogSend(type: String, logJson: JSONObject) {
            reporter.monitorLogSend(type, logJson)
        }

        fun getLogTypeSwitch(type: String): Boolean = reporter.getLogTypeSwitch(type)

        fun monitorApiSample(
            startTime: Long, endTime: Long, url: String, host: String, path: String, success: Int,
            retCode: Int, extraMap: JSONObject,
        ) {
            reporter.monitorLogSend("api_all", apiLog(startTime, endTime, url, host, path, success, retCode, extraMap))
        }

        fun monitorApiError(
            startTime: Long, endTime: Long, url: String, host: String, path: String, success: Int,
            retCode: Int, extraMap: JSONObject,
        ) {
            reporter.monitorLogSend("api_error", apiLog(startTime, endTime, url, host, path, success, retCode, extraMap))
        }

        // A copy of the extras with the request's fields added; the caller's object is left as is.
        private fun apiLog(
            startTime: Long, endTime: Long, url: String, host: String, path: String, success: Int,
            retCode: Int, extraMap: JSONObject,
        ): JSONObject = JSONObject(extraMap.toString())
            .put("start_time", startTime)
            .put("end_time", endTime)
            .put("url", url)
            .put("host", host)
            .put("path", path)
            .put("success", success)
            .put("ret_code", retCode)
    }

    companion object shared {
        private val sharedManager by lazy { MonitorManager() }

        fun getInstance(): MonitorManager = sharedManager
    }
}
