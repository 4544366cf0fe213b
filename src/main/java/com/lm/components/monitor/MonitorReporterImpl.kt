/*
 * Implements MonitorReporter as a stateless pass-through to d_2. Every reporting method forwards
 * its arguments inside a try/catch that swallows any Throwable, so monitoring failures never reach
 * the caller. Some parameters are not forwarded: reportImmediate in reportCommonLog, and rt in
 * both reportSlaRecord and reportSla.
 */
package com.lm.components.monitor

import android.text.TextUtils
import com.bytedance.fps.monitor.d_2
import org.json.JSONObject

/**
 * 监控上报能力实现
 */
class MonitorReporterImpl : MonitorReporter {
    /**
     * reportImmediate has no effect here. The log goes through the same monitorCommonLog call that
     * monitorLogSend uses.
     */
    override fun reportCommonLog(type: String, logJson: JSONObject, reportImmediate: Boolean) {
        try {
            d_2.monitorCommonLog(type, logJson)
        } catch (ignored: Throwable) {
        }
    }

    override fun reportSlaRecord(
        networkStatus: Long, duration: Long,
        sendUrl: String, sendIp: String, traceCode: String, size: Int, rt: Int, extJson: JSONObject
    ) {
        try {
            // size is forwarded but rt is not. The argument order is networkStatus, duration,
            // sendUrl, sendIp, traceCode, size, extJson.
            d_2.a(
                networkStatus,
                duration,
                sendUrl,
                sendIp,
                traceCode,
                size,
                extJson
            )
        } catch (ignored: Throwable) {
        }
    }

    override fun reportTrace(value: String, traceCode: String) {
        try {
            d_2.aq(value, traceCode)
        } catch (ignored: Throwable) {
        }
    }

    override fun reportError(value: String) {
        try {
            d_2.eU(value)
        } catch (ignored: Throwable) {
        }
    }

    override fun reportSla(
        statusCode: Long, duration: Long, sendUrl: String, sendIp: String,
        traceCode: String, pathType: Int, rt: Int, extJson: JSONObject
    ) {
        try {
            // pathType fills the slot after traceCode, and rt is dropped. The argument layout
            // matches reportSlaRecord apart from the method called.
            d_2.monitorSLA(
                statusCode,
                duration,
                sendUrl,
                sendIp,
                traceCode,
                pathType,
                extJson
            )
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Has the same argument shape as reportTimerIncrement and reportTimerSum. The three differ
     * only in which d_2 method (a, b or c) receives type, key and valueDuration.
     */
    override fun reportTimerValue(type: String, key: String, valueDuration: Float) {
        try {
            d_2.a(type, key, valueDuration)
        } catch (ignored: Throwable) {
        }
    }

    override fun reportCount(type: String, key: String) {
        try {
            d_2.o(type, key)
        } catch (ignored: Throwable) {
        }
    }

    override fun reportTimerIncrement(type: String, key: String, valueDuration: Float) {
        try {
            d_2.b(type, key, valueDuration)
        } catch (ignored: Throwable) {
        }
    }

    override fun monitorDirectOnTimer(type: String, key: String, value: Float) {
        try {
            d_2.monitorDirectOnTimer(type, key, value)
        } catch (ignored: Throwable) {
        }
    }

    override fun monitorOnTimer(type: String, key: String, value: Float) {
        try {
            d_2.monitorOnTimer(type, key, value)
        } catch (ignored: Throwable) {
        }
    }

    override fun monitorLogSend(type: String, logJson: JSONObject) {
        try {
            d_2.monitorCommonLog(type, logJson)
        } catch (ignored: Throwable) {
        }
    }

    override fun monitorStatusRate(serviceName: String, status: Int, logExtr: JSONObject) {
        try {
            d_2.monitorStatusRate(serviceName, status, logExtr)
        } catch (ignored: Throwable) {
        }
    }

    override fun monitorDuration(serviceName: String, duration: JSONObject, logExtr: JSONObject) {
        try {
            d_2.monitorDuration(serviceName, duration, logExtr)
        } catch (ignored: Throwable) {
        }
    }

    override fun monitorStatusAndDuration(
        serviceName: String, status: Int,
        duration: JSONObject, logExtr: JSONObject
    ) {
        try {
            d_2.monitorStatusAndDuration(serviceName, status, duration, logExtr)
        } catch (ignored: Throwable) {
        }
    }

    override fun reportTimerSum(type: String, key: String, valueDuration: Float) {
        try {
            d_2.c(type, key, valueDuration)
        } catch (ignored: Throwable) {
        }
    }

    override fun monitorCommonLog(log_type: String, serviceName: String, logExtr: JSONObject?) {
        try {
            // service_name is added only when logExtr is non-null, holds at least one key, and
            // serviceName is non-empty. For example, an empty JSONObject with serviceName "net" is
            // sent unchanged. The put changes the caller's object and overwrites any existing
            // service_name.
            if (logExtr != null && logExtr.length() > 0 && !TextUtils.isEmpty(serviceName)) {
                logExtr.put("service_name", serviceName)
            }
            // logExtr is forwarded even when it is null.
            d_2.monitorCommonLog(log_type, logExtr)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Delegates to monitorStatusRate, so both names share one try/catch and one d_2 call.
     */
    override fun reportStatusRate(serviceName: String, status: Int, extr: JSONObject) {
        monitorStatusRate(serviceName, status, extr)
    }

    /**
     * Unlike the reporting methods, this setter and the three switch queries below have no
     * try/catch, so a Throwable from d_2 reaches the caller.
     */
    override fun setEnabled(enabled: Boolean) {
        d_2.cr(enabled)
    }

    override fun getLogTypeSwitch(type: String): Boolean {
        return d_2.getLogTypeSwitch(type)
    }

    override fun getServiceSwitch(serviceName: String): Boolean {
        return d_2.getServiceNameSwitch(serviceName)
    }

    override fun isMetricsTypeEnabled(metricType: String): Boolean {
        return d_2.getMetricsTypeSwitch(metricType)
    }

}
