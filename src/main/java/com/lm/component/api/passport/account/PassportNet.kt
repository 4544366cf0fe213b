/*
 * Forwards network work to the PassportConfig stored in PassportClient.mNetworkService. The type
 * argument is not used. Post returns signRequest's string and errors map to an int code.
 */
package com.lm.component.api.passport.account

import android.content.Context
import com.lm.component.api.passport.PassportClient
import org.json.JSONException

class PassportNet {

    @Throws(JSONException::class)
    fun post(type: Int, url: String, map: Map<String, String>?): String {
        return PassportClient.mNetworkService.signRequest(url, map)
    }

    fun get(type: Int, url: String): String {
        return PassportClient.mNetworkService.fetchUrl(url)
    }

    fun resolveError(context: Context?, throwable: Throwable?): Int {
        return PassportClient.mNetworkService.handleException(context, throwable)
    }
}
