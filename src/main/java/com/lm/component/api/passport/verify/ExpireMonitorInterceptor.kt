/*
 * Runs the request through the chain first, then calls OM on successful responses whose URL passes
 * isMonitoredUrl, and hands back the same response; findLogIdHeader scans a header list for the
 * log id.
 */
package com.lm.component.api.passport.verify

import android.text.TextUtils
import android.util.Log
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.a.b_2
import com.bytedance.retrofit2.b.a_2
import com.lm.component.api.passport.log.PassportLogger

class ExpireMonitorInterceptor : a_2 {

    private val logIdHeader = "X-Tt-Logid"

    override fun intercept(chain: a_2.a_3): SsResponse<*> {
        val response = chain.j(chain.Oc())
        // Anything thrown by the check is logged as a warning, not rethrown, so the response
        // obtained above is still returned.
        try {
            val request = chain.Oc();
            val url = request.url;
            if (isMonitoredUrl(url)) {
                if (response.isSuccessful) {
                    response.OM()
                }
            }
        } catch (e: Throwable) {
            PassportLogger.w(
                "ExpireMonitorInterceptor",
                "intercept, exception during add monitor event =${Log.getStackTraceString(e)}"
            )
        }
        return response
    }
    private fun isMonitoredUrl(url: String): Boolean {
        return url.contains("")
    }
    private fun findLogIdHeader(headers: List<b_2>?): String {
        if (!headers.isNullOrEmpty()) {
            val headerCount = headers.size
            for (headerExpire in 0 until headerCount) {
                val header = headers[headerExpire]
                // TextUtils.equals is case-sensitive and tolerates a null name; the first matching
                // header's value is returned.
                if (TextUtils.equals(logIdHeader, header.name)) {
                    return header.value
                }
            }
        }
        // Reached for null or empty lists and when no header matches.
        return ""
    }
}
