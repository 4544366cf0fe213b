/*
 * Exposes the AppLog install and device ids and NetUtil's common request parameters, plus a ready
 * flag that stays false until initialize runs.
 */
package com.lm.components.report

import android.content.Context
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.NetUtil

/**
 * The analytics identity of this app process; initialize marks it ready.
 */
class ApplogInfoImpl(context: Context) : ApplogInfo {
    private val appContext: Context = context.applicationContext ?: context

    /**
     * Volatile makes a flag set on one thread visible to callers of isInitialized on other
     * threads, and nothing resets it to false.
     */
    @Volatile
    private var initialized = false

    fun initialize() {
        initialized = true
    }

    override fun isInitialized(): Boolean = initialized

    override fun getInstallId(): String? = AppLog.getInstallId()

    override fun getServerDeviceId(): String? = AppLog.getServerDeviceId()

    override fun getCommonParams(): Map<String, String> {
        // A fresh LinkedHashMap on each call keeps the order in which NetUtil adds the parameters.
        val params = LinkedHashMap<String, String>()
        NetUtil.putCommonParams(params, true)
        return params
    }
}
