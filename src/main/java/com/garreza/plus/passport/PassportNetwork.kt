/*
 * Supplies the passport component's network dependency on top of NetworkManager: synchronous GET,
 * JSON POST, mapping of HTTP failures to error codes, and installing the token interceptor.
 */
package com.garreza.plus.passport

import android.content.Context
import com.garreza.sweet.common.http.network.NetworkManager
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.lm.component.api.passport.depend.IPassportNetwork
import com.ss.android.account.token.TTTokenInterceptor
import org.json.JSONObject

/**
 * 账号领域部件的网络请求
 */
class PassportNetwork : IPassportNetwork {
    override fun fetchSync(url: String): String {
        return NetworkManager.getInstance().excuteGetSync(url)
    }

    /**
     * Null params send an empty JSON object, and a null or unsuccessful response yields an empty
     * string rather than an error.
     */
    override fun postJson(url: String, params: Map<String, String>?): String {
        var r = ""
        val jsonParams = JSONObject()
        if (params != null) { // Simple Params to JSONObject
            val it: Iterator<Map.Entry<String, String?>> = params.entries.iterator()
            while (it.hasNext()) {
                val entry: Map.Entry<String, String?> = it.next()
                // A null value goes to JSONObject.put as null, which removes that key, so it is
                // left out of the body.
                jsonParams.put(entry.key, entry.value)
            }
        }
        val response = NetworkManager.getInstance().postJson(url, jsonParams)
        if (response != null && response.isSuccessful) {
            r = response.body() as String
        }

        return r
    }

    /**
     * A 503 HttpResponseException maps to -19 and any other status to -16, while a null or
     * non-HTTP throwable keeps 0.
     */
    override fun parseErrorCode(context: Context?, e: Throwable?): Int {
        var code = 0
        if (e is HttpResponseException) {
            val responseCode = e.statusCode
            code = if (responseCode == 503) {
                -19
            } else {
                -16
            }
        }
        return code
    }

    override fun addTokenInterceptor() {
        NetworkManager.getInstance().addInterceptor(TTTokenInterceptor(), false)
    }
}
