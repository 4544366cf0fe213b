/*
 * Stores the socket address and proxy of the route OkHttp picked on the call via CallTrace, then
 * proceeds unchanged.
 */
package com.lemon.ltcommon.net.download

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

/**
 * 负责将DNS和代理信息注入到原始的Call对象中
 */
internal object RouteInfoInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Only RealInterceptorChain exposes streamAllocation. A missing route stores empty
        // strings.
        if (chain is RealInterceptorChain) {
            val streamAllocation = chain.streamAllocation()
            val route = streamAllocation?.route()
            val address = route?.socketAddress()
            val proxy = route?.proxy()
            CallTrace.setAddressInfo(chain.call(), address?.toString() ?: "")
            CallTrace.setProxyInfo(chain.call(), proxy?.toString() ?: "")
        }
        return chain.proceed(chain.request())
    }
}
