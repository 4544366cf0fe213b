/*
 * Handles a login entry screen: on an authorization error it logs, shows a long "login failed"
 * toast and finishes, a nested callback logs each user API response, and a lazily created map
 * caches views by id so repeated lookups skip findViewById.
 */
package com.lm.component.api.passport

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.bytedance.sdk.account.api.call.AbsApiCall
import com.bytedance.sdk.account.api.call.UserApiResponse
import com.lm.component.api.passport.log.PassportLogger

private const val TAG = "TikTokEntryActivity"

class TikTokEntryActivity : Activity() {

    private val loginCallback = LoginCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * 发生未知错误时处理方法
     */
    fun handleAuthError(data: Intent?) {
        val activity = this
        PassportLogger.d(TAG, "授权失败，Intent出错")
        Toast.makeText(activity, "登录失败", Toast.LENGTH_LONG).show()
        finish()
    }

    internal class LoginCallback : AbsApiCall<UserApiResponse>() {
        override fun onResponse(response: UserApiResponse?) {
            PassportLogger.i(TAG, "response = ${response?.bQI}")
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        // Clearing keeps the map allocated, so later lookups refill it through findViewById.
        viewCache?.clear()
    }

    fun findCachedView(viewId: Int): View? {
        var findView: View?
        if (viewCache == null) {
            viewCache = HashMap()
        }
        findView = viewCache!![viewId]
        // A null entry, whether never stored or stored because the id matched no view, triggers a
        // fresh findViewById, so ids with no view are searched again on every call.
        if (findView == null) {
            val view = findViewById<View?>(viewId)
            findView = view
            viewCache!![viewId] = view
        }
        return findView
    }
}
