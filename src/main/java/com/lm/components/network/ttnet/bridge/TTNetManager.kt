/*
 * Sets up TTNet in order: it runs TTNetInjector, registers a TTNetDepend built with a TTNetConfig,
 * calls TTNetInit.tryInitTTNet with the hook listener and a MonitorHook, then registers one
 * HeaderInterceptor. Any Throwable along the way is caught and only logged, so a failing step
 * skips every step after it.
 */
package com.lm.components.network.ttnet.bridge

import android.app.Application
import android.content.Context
import com.bytedance.frameworks.baselib.network.http.NetworkParams
import com.bytedance.retrofit2.b.a_2
import com.bytedance.ttnet.TTNetInit
import com.bytedance.ttnet.c.b_2
import com.bytedance.ttnet.f.f
import com.lm.components.network.ttnet.services.config.TTNetConfig
import com.lm.components.network.ttnet.log.Logger

/**
 * TTNet初始化接口
 */
object TTNetManager {
    private const val TAG = "TTNet"

    /**
     * Stays null until the first successful initTTNet. The null check there keeps repeated init
     * calls from registering a second HeaderInterceptor.
     */
    private var interceptor: a_2? = null

    /**
     * 初始化TTNet，传入的context需为Application
     *
     * @param applicationContext      Application Context
     * @param apiProcessHookListener  接口请求回调监听器
     */
    fun init(applicationContext: Context, apiProcessHookListener: NetworkParams.ApiProcessHook<b_2>) {
        val netConfig = TTNetConfig(applicationContext)
        try {
            TTNetInjector.inJect()
            TTNetInit.setTTNetDepend(TTNetDepend(applicationContext, netConfig))
            initTTNet(applicationContext, apiProcessHookListener)
            com.bytedance.ttnet.a.a_2.ct(applicationContext).dc(true)
        } catch (throwable: Throwable) {
            Logger.d(TAG, "exception message = ${throwable.message}")
        }
    }

    // 初始化ttNet
    private fun initTTNet(context: Context, hookListener: NetworkParams.ApiProcessHook<b_2>) {
        // The cast throws ClassCastException when context is not an Application. init's catch then
        // logs it, and no interceptor is registered.
        TTNetInit.tryInitTTNet(context, context as Application, hookListener, MonitorHook(context), null, true)
        if (interceptor == null) {
            interceptor = HeaderInterceptor()
            addInterceptor(interceptor!!)
        }
    }

    /**
     * Passes the interceptor straight to f.c, with no duplicate check at this level.
     */
    fun addInterceptor(interceptor: a_2) {
        f.c(interceptor)
    }
}
