/*
 * Small helpers that build OkHttp clients and requests by running a configuration block on a fresh
 * builder. An interceptor extension replays the current request from the cache only.
 */
package com.lemon.ltcommon.permission

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

// OkHttp 工厂方法

fun buildClient(block: OkHttpClient.Builder.() -> Unit): OkHttpClient {
    val builder = OkHttpClient.Builder()
    builder.block()
    val client = builder.build()
    return client
}

fun buildRequest(block: Request.Builder.() -> Unit): Request {
    val builder = Request.Builder()
    builder.block()
    val request = builder.build()
    return request
}

/**强制离线读取缓存*/
fun Interceptor.Chain.fromCache(): Response {
    // FORCE_CACHE forbids the network, so on a cache miss OkHttp answers with a 504 response
    // instead of fetching.
    return proceed(
            request()
                    .newBuilder()
                    //只从本地缓存读
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build()
    )
}
