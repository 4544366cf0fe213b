/*
 * Declares four host hooks; signRequest takes a URL and an optional query map, returns a string,
 * and may throw JSONException.
 */
package com.lm.component.api.passport.depend

import android.content.Context
import org.json.JSONException

interface PassportConfig {
    fun checkVersion()

    @Throws(JSONException::class)
    fun signRequest(url: String, queryParams: Map<String, String>?): String

    fun fetchUrl(url: String): String

    fun handleException(context: Context?, e: Throwable?): Int
}
