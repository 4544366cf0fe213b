package com.lm.component.api.passport.depend

import android.content.Context

/**
 * The host's network for the passport component.
 */
interface IPassportNetwork {
    fun fetchSync(url: String): String

    fun postJson(url: String, params: Map<String, String>?): String

    fun parseErrorCode(context: Context?, e: Throwable?): Int

    fun addTokenInterceptor()
}
