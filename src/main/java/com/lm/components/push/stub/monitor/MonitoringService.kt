/*
 * The host's monitoring contract as the push component sees it: getLogTypeSwitch lets a caller
 * check whether a log type is enabled, and the two report variants take identical arguments.
 */
package com.lm.components.push.stub.monitor

import org.json.JSONObject

/**
 * The host's monitoring as the push component uses it.
 */
interface MonitoringService {
    fun getLogTypeSwitch(type: String?): Boolean

    fun reportEvent(eventId: Long, timeMillis: Long, logType: String?, eventType: String?, id: String?, info: Int, code: Int, extra: JSONObject?)

    fun reportEventLite(eventId: Long, timeMillis: Long, logType: String?, eventType: String?, id: String?, info: Int, code: Int, extra: JSONObject?)

    fun monitorLogSend(type: String?, logJson: JSONObject?)
}
