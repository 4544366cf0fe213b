/*
 * Builds Retrofit service proxies that all share one OkHttp client with a disk cache and two
 * interceptors. createService takes each type's base URL from its ENDPOINT annotation and keeps
 * one proxy per class. When a HOOK annotation is present, it registers the hook object under a new
 * number and appends that number to the host. HostRouteInterceptor later strips the marker and
 * lets the registered object transform the request. CacheControlInterceptor forces cache use while
 * offline, retries failed responses and rewrites their caching headers.
 */
package com.lemon.ltcommon.net

import com.lemon.ltcommon.permission.NetworkMonitor
import com.lemon.ltcommon.permission.ReflectUtils
import com.lemon.ltcommon.storage.StoragePaths
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object HttpApi {

    var TAG = "HttpApi"
        private set
    /**
     * 在线时客户端缓存请求数据有效期,默认0
     */
    val onlineMaxAge: Long = 0
    /**
     * 请求cacheSize,默认50mb
     */
    var cacheSize: Long = 1024 * 1024 * 50L
        private set
    /**
     * 离线时客户,默认28天
     */
    var offlineMaxStale: Long = 60 * 60 * 24 * 28L
        private set
    /**
     * 连接超时时长默认10s
     */
    var connectTimeout: Long = 10
        private set
    /**
     * 请求超时时长默认20s
     */
    var readTimeout: Long = 20
        private set
    /**
     * 写入超时时长默认20s
     */
    var writeTimeout: Long = 20
        private set

    /**
     * http 劫持的key
     */
    var KEY_HOOK = ".lmid"
        private set
    // 匹配host末尾的劫持key及其编号
    private val hostIdPattern = "\\.lmid(\\d*)$".toRegex()
    /**
     * http distributing hookRegistry
     */
    var hookRegistry = ConcurrentHashMap<Int, RequestModifier?>()

    /**
     * Maps a service KClass to its built proxy, so later createService calls for that type return
     * the same instance without reading annotations again.
     */
    var responseCache = ConcurrentHashMap<Any, Any>()
    var nextHookId = 0

    inline fun <reified T : Any> createService(): T {
        (responseCache[T::class] as? T)?.let { return it }
        val annoEndPoint = with(ReflectUtils) {
            T::class.annotations.firstOrNull { it is ENDPOINT } as? ENDPOINT
                ?: throw IllegalStateException("${T::class.simpleName}必须声明ENDPOINT注解!")

        }
        var url = HttpUrl.parse(annoEndPoint.value)!!

        (with(ReflectUtils) { T::class.annotations.firstOrNull { it is HOOK } as? HOOK })?.let {
            val urlBuilder = url.newBuilder()
            val hookClass = it.value
            // Incrementing under this object's lock gives each hooked service its own id, even
            // when services are created from several threads.
            val id = synchronized(this) { nextHookId++ }
            // 以编号登记劫持对象，编号附加在host上供拦截器识别
            hookRegistry[id] = hookClass.objectInstance
            // The id rides on the host: host h with id 0 becomes h.lmid0, which
            // HostRouteInterceptor matches and strips before the request goes further down the
            // chain.
            url = urlBuilder.host(url.host() + KEY_HOOK + id.toString()).build()
        }
        return newRetrofitBuilder(url.toString())
            .client(httpClient)
            .build().create(T::class.java).apply {
                responseCache[T::class] = this
            }
    }

    fun newRetrofitBuilder(url: String) =
        Retrofit.Builder().baseUrl(url)
            .addCallAdapterFactory(CallAdapterFactoryWrapper(RxJava2CallAdapterFactory.createAsync()))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())

    /**
     * Built once, on first access, so later changes to cacheSize or the timeouts do not reach the
     * client.
     */
    val httpClient: OkHttpClient? by lazy { HttpClientFactory.createHttpClient() }

    private object HttpClientFactory {
        fun createHttpClient(): OkHttpClient? {
            val okHttpBuilder = OkHttpClient.Builder()
            val cacheFolder = File(StoragePaths.getHttpDir())
            if (!cacheFolder.exists()) cacheFolder.mkdirs()
            //设置缓存路径、大小
            val cache = Cache(cacheFolder, HttpApi.cacheSize)
            okHttpBuilder.cache(cache) //设置Cache
            okHttpBuilder.retryOnConnectionFailure(true) //失败重连
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(HostRouteInterceptor)
                .addInterceptor(CacheControlInterceptor)
            return okHttpBuilder.build()
        }

        object HostRouteInterceptor : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val oldUrl = chain.request().url()
                hostIdPattern.find(oldUrl.host())?.let { match ->
                    match.groupValues.get(1).toIntOrNull()?.apply {
                        // A number with no entry in hookRegistry falls through, and the request is
                        // sent unchanged with its marker still in the host.
                        if (hookRegistry.containsKey(this)) {
                            val newUrl =
                                oldUrl.newBuilder().host(oldUrl.host().replace(match.groupValues[0], "")).build()
                            val newReq = chain.request().newBuilder().url(newUrl).build()
                            return chain.proceed(hookRegistry[this]!!.transform(newReq))
                        }
                    }
                }
                return chain.proceed(chain.request())
            }
        }

        object CacheControlInterceptor : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {

                var request = chain.request()
                //没有网络时
                if (!NetworkMonitor.isConnected()) {
                    //强制使用缓存
                    request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE) //只是用缓存
                        .build()
                }

                var originalResponse = chain.proceed(request)
                //使用retryCount来记录重试次数
                var retryCount = 0
                //如果返回的状态码不成功，并且重试次数小于3的时候
                while (!originalResponse.isSuccessful() && retryCount < 3) {
                    retryCount++
                    originalResponse.body()?.close()
                    originalResponse = chain.proceed(request)
                }

                // Replaces whatever the server sent. Online, max-age 0 makes a stored copy stale
                // at once. Offline, max-stale 2,419,200 seconds (28 days) allows cached data up to
                // that age to be served.
                val cacheControl: String =
                    if (NetworkMonitor.isConnected()) {
                        "public, max-age=$onlineMaxAge"
                    } else {
                        "public, only-if-cached, max-stale=$offlineMaxStale"
                    }

                return originalResponse.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build()
            }
        }
    }
}
