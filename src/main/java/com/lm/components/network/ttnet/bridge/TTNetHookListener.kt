/*
 * Implements the TTNet API-process hook. Success and error callbacks forward to
 * monitorService.monitorLogSend. The common-parameter callbacks delegate to
 * ServiceLocator.appLogDepend, except that addCommonParams returns URLs matching
 * TTNetServiceImpl's ignore list untouched. Success always sends a null payload. An error sends
 * only a payload parsed from the exception message. addRequestVertifyParams returns the URL
 * unchanged, so this hook adds no verify parameters.
 */
package com.lm.components.network.ttnet.bridge

import com.bytedance.frameworks.baselib.network.http.NetworkParams
import com.bytedance.ttnet.c.b_2
import com.lm.components.network.ttnet.service.TTNetServiceImpl
import com.lm.components.network.ttnet.services.ServiceLocator
import com.lm.components.network.ttnet.log.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * 主要完成以下几件事：
 * 1. 判断请求是否需要添加common参数
 * 2. 打点接口
 */
class TTNetHookListener : NetworkParams.ApiProcessHook<b_2> {


    override fun handleApiError(url: String, e: Throwable, time: Long, info: b_2) {
        reportApiError(url, e, time, info)
    }


    override fun handleApiOk(url: String, time: Long, info: b_2) {
        reportApiSuccess(url, time, info)
    }

    /**
     * The exception message is parsed as JSON; a message that is not JSON, or a null message,
     * sends nothing.
     */
    fun reportApiError(url: String, e: Throwable, time: Long, info: b_2) {
        val message = e.message
        if (message != null) {
            val json = try {
                JSONObject(message)
            } catch (ex: JSONException) {
                null
            }
            if (json != null) {
                ServiceLocator.monitorService.monitorLogSend(url, json)
            }
        }
    }

    /**
     * Sends the URL with a null payload; time and info are not passed on.
     */
    fun reportApiSuccess(url: String, time: Long, info: b_2) {
        ServiceLocator.monitorService.monitorLogSend(url, null)
    }

    override fun onTryInit() {
        ServiceLocator.appLogDepend.tryWaitDeviceInit()
    }

    override fun addCommonParams(url: String, isApi: Boolean): String {
        Logger.d(TAG, "$url,$isApi")
        // ignoreList must be set before this runs, since the !! throws NullPointerException when
        // it is null. A matching URL skips common params entirely.
        if (TTNetServiceImpl.sharedInstance.ignoreList!!.matchesIgnored(url)) {
            return url
        }
        return ServiceLocator.appLogDepend.addCommonParams(url, isApi)
    }

    override fun putCommonParams(params: MutableMap<Any?, Any?>, isApi: Boolean) {
        Logger.d(TAG, "$params,$isApi")
        // The cast is unchecked, so the map is handed on without checking its entries. A
        // non-String key or value fails only where it is later read as a String.
        @Suppress("UNCHECKED_CAST")
        ServiceLocator.appLogDepend.putCommonParams(params as MutableMap<String, String>, isApi)
    }

    override fun addRequestVertifyParams(url: String,
                                         isAddCommonParam: Boolean,
                                         vararg extra: Any?): String {
        return url
    }

    companion object {
        private const val TAG = "TTNetApiProcessHookListener"
    }
}
