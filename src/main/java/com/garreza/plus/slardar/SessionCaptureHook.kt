/*
 * Session hook that stores the session string of each batch event in the shared ref, overwriting
 * the previous value, while start and terminate events are ignored.
 */
package com.garreza.plus.slardar

import com.ss.android.common.applog.AppLog
import org.json.JSONObject

class SessionCaptureHook(private val sessionRef: kotlin.jvm.internal.Ref.ObjectRef<String>) : AppLog.ILogSessionHook {
    override fun onLogSessionBatchEvent(sessionId: Long, session: String, app_log: JSONObject) {
        sessionRef.element = session
    }

    override fun onLogSessionStart(sessionId: Long) {}

    override fun onLogSessionTerminate(sessionId: Long, session: String, app_log: JSONObject) {}
}
