package com.lm.components.monitor

import org.json.JSONObject

/**
 * 监控上报组件
 */
interface MonitorReporter {
    /**
     * 上报通用监控日志
     * @param type 监控上报类别
     * @param logJson 需要上报的 json 信息
     */
    fun reportCommonLog(type: String, logJson: JSONObject, reportImmediate: Boolean)

    /**
     * 上报监控sla数据
     * @param sendUrl 请求url
     * @param sendIp 请求ip
     * @param traceCode 请求tc码
     * @param extJson 附加参数
     */
    fun reportSlaRecord(
        networkStatus: Long, duration: Long, sendUrl: String, sendIp: String,
        traceCode: String, size: Int, rt: Int, extJson: JSONObject
    )

    /**
     * 上报tc的埋点
     * @param traceCode 请求的tc码
     */
    fun reportTrace(value: String, traceCode: String)

    /**
     * 上报sla
     * @param sendUrl 请求的url
     * @param sendIp 请求ip
     * @param traceCode 请求tc码
     * @param extJson 附加参数
     */
    fun reportSla(
        statusCode: Long,
        duration: Long,
        sendUrl: String,
        sendIp: String,
        traceCode: String,
        pathType: Int,
        rt: Int,
        extJson: JSONObject
    )

    /**
     * 上报error
     * @param value 错误信息
     */
    fun reportError(value: String)

    /**
     * 根据服务类型上报成功率
     * @param serviceName 上报监控服务名
     * @param status 状态
     * @param extr 附加信息
     */
    fun reportStatusRate(serviceName: String, status: Int, extr: JSONObject)

    /**
     * 上报计时数值
     * @param type 上报类型
     * @param key 键
     */
    fun reportTimerValue(type: String, key: String, valueDuration: Float)

    /**
     * 上报总和
     * @param type 上报类型
     * @param key 键
     */
    fun reportTimerSum(type: String, key: String, valueDuration: Float)

    /**
     * 上报增量
     * @param type 上报类型
     * @param key 键
     */
    fun reportTimerIncrement(type: String, key: String, valueDuration: Float)

    /**
     * 上报次数
     * @param type 上报类型
     * @param key 键
     */
    fun reportCount(type: String, key: String)

    /**
     * 设置监控上报的开启和关闭
     */
    fun setEnabled(enabled: Boolean)

    /**
     * 检查指定的日志类型开关是否开启
     * @param type 监控上报类型
     * @return 是否开启
     */
    fun getLogTypeSwitch(type: String): Boolean

    /**
     * 根据服务名查询开关是否开启
     * @param serviceName 服务名
     * @return 是否开启
     */
    fun getServiceSwitch(serviceName: String): Boolean

    /**
     * 监控上报新的日志
     * @param log_type 监控上报类别
     * @param serviceName 服务名称
     * @param logExtr 要上报的json
     */
    fun monitorCommonLog(log_type: String, serviceName: String, logExtr: JSONObject?)

    /**
     * 上报自定义类型日志
     */
    fun monitorLogSend(type: String, logJson: JSONObject)

    /**
     * In MonitorReporterImpl this forwards type, key and value unchanged to
     * d_2.monitorDirectOnTimer. Any Throwable raised there is caught and dropped, so a failed
     * report still returns normally and the caller gets no signal of it.
     */
    fun monitorDirectOnTimer(type: String, key: String, value: Float)

    /**
     * In MonitorReporterImpl this forwards to d_2.monitorOnTimer with the same arguments and the
     * same catch-all handling. The reportTimer methods call other d_2 entry points, so the two
     * kinds of timer report are not interchangeable.
     */
    fun monitorOnTimer(type: String, key: String, value: Float)

    /**
     * 监控上报，成功率
     */
    fun monitorStatusRate(serviceName: String, status: Int, logExtr: JSONObject)

    /**
     * 返回服务监控类型是否开启
     */
    fun isMetricsTypeEnabled(metricType: String): Boolean

    /**
     * 自定义监控上报，时间
     */
    fun monitorDuration(
        serviceName: String,
        duration: JSONObject,
        logExtr: JSONObject
    )

    /**
     * 自定义监控上报，再根据时间
     */
    fun monitorStatusAndDuration(
        serviceName: String, status: Int,
        duration: JSONObject, logExtr: JSONObject
    )
}
