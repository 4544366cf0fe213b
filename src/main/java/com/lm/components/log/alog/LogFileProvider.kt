/*
 * Interface for listing log files in a start–end range given a JSON config.
 */
package com.lm.components.log.alog

import org.json.JSONObject

interface LogFileProvider {
    fun getLogFiles(start: Long, end: Long, config: JSONObject): List<String>

    fun isEnabled(): Boolean
}
