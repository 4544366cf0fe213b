package com.lm.components.report

import org.json.JSONObject

/**
 * Listener of the report component: identity changes, API samples and errors, and the switch
 * for each monitor log type.
 */
interface ApplogUpdateListener {
    fun onApplogInfoChanged(applogInfo: ApplogInfo)

    fun reportApiSample(
        startTime: Long, endTime: Long, url: String?, host: String?, path: String?, success: Int,
        retCode: Int, extraMap: JSONObject?,
    )

    fun reportApiError(
        startTime: Long, endTime: Long, url: String?, host: String?, path: String?, success: Int,
        retCode: Int, extraMap: JSONObject?,
    )

    fun getLogTypeSwitch(type: String?): Boolean
}
