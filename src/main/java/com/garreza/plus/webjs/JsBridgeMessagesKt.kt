/*
 * Builds the callback message that the page's bridge script expects and delivers it by loading a
 * javascript: URL on the WebViewProxy. Both senders wrap the callback id and the optional params
 * in a JSONObject and pass it to evaluateJs. Any exception is swallowed, so a failed send is
 * silent.
 */
@file:JvmName("JsBridgeCallbacks")
package com.garreza.plus.webjs

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.lemon.ltcommon.permission.NetworkMonitor as NetworkUtils
import org.json.JSONObject

fun sendCallback(webView: WebViewProxy, callbackId: String, params: JSONObject?) {
    try {
        val jsonObj = JSONObject()
        jsonObj.put("__msg_type", "callback")
        jsonObj.put("__callback_id", callbackId)
        if (params != null) {
            jsonObj.put("__params", params)
        }
        evaluateJs(webView, jsonObj)
    } catch (e: Exception) {
    }
}

fun sendCallbackWithConnection(webView: WebViewProxy, callbackId: String, params: JSONObject?) {
    try {
        val jsonObj = JSONObject()
        jsonObj.put("__msg_type", "callback")
        jsonObj.put("__callback_id", callbackId)
        if (params != null) {
            // With params present, __params becomes {"code":1,"data":params} when connected and
            // code 0 when not; with null params neither code nor __params is sent.
            var connection = if (NetworkUtils.isConnected()) 1 else 0
            val json = JSONObject()
            json.put("code", connection)
            json.put("data", params)
            jsonObj.put("__params", json)
        }

        evaluateJs(webView, jsonObj)
    } catch (e: Exception) {

    }
}

fun evaluateJs(webView: WebViewProxy, jsonObj: JSONObject?) {
    if (null == jsonObj) {
        return
    }

    var result =
        "javascript:ToutiaoJSBridge._handleMessageFromToutiao(" + jsonObj.toString() + ")"
    // From KITKAT on, a call from a background thread is posted to the main looper; below KITKAT,
    // loadUrl runs on whichever thread called.
    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
        //如果异步发消息,则在主线程运行
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            Handler(
                Looper.getMainLooper())
                .post {
                    webView.loadUrl(result)
                }
        } else {
            webView.loadUrl(result)
        }
    } else {
        webView.loadUrl(result)
    }
}
