package com.lm.components.report

import org.json.JSONObject

/**
 * Told when an analytics session starts, ends, or sends a batch.
 */
interface SessionHook {
    fun onLogSessionStart(sessionSequence: Long)

    fun onLogSessionTerminate(sessionSequence: Long, session: String, app_log: JSONObject)

    fun onLogSessionBatchEvent(sessionSequence: Long, session: String, app_log: JSONObject)
}
