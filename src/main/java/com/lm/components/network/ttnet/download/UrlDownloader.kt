/*
 * Fetches a URL's body in three shapes: an open InputStream, the whole response object, or a byte
 * array. Each of these methods splits the URL with UrlUtils.parseUrl, gets an INetworkApi through
 * f.b and calls its downloadFile. The three then share one sequence. They check the network, start
 * CDN sampling only when the hook asks for it, and run the call. They read the request info,
 * headers and log id, record the server IP, and report monitorApiSample on a 200 with a body, or
 * monitorApiError followed by a rethrow otherwise. Sampling is stopped in finally. The object also
 * lazily builds one shared OkHttpClient, and passes file downloads and callbacks on to other code.
 */
package com.lm.components.network.ttnet.download

import android.support.annotation.WorkerThread
import com.bytedance.common.utility.p
import com.bytedance.common.utility.u
import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo
import com.bytedance.frameworks.baselib.network.http.NetworkParams
import com.bytedance.frameworks.baselib.network.http.RequestHandler
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.frameworks.baselib.network.http.parser.StreamParser
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils
import com.bytedance.retrofit2.c_2
import com.bytedance.retrofit2.n
import com.bytedance.retrofit2.o
import com.bytedance.retrofit2.z
import com.bytedance.retrofit2.a.b_2
import com.bytedance.retrofit2.c.g
import com.bytedance.ttnet.TTNetInit
import com.bytedance.ttnet.f.f
import com.lm.components.network.ttnet.DefaultInterceptor
import com.lm.components.network.ttnet.INetworkApi
import com.lm.components.network.ttnet.header.option.ExtraHeader
import java.io.InputStream
import java.net.URI
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * 简易文件下载
 */
object UrlDownloader {

    /**
     * Entries of [params] are sent as request headers.
     */
    @WorkerThread
    fun getInputStream(url: String, params: Map<String, String>?) : InputStream? {
        // An empty URL yields null rather than an exception, so callers must handle both outcomes.
        if (u.isEmpty(url)) {
            return null
        }
        val extraQueryParams = mutableMapOf<String, String>()
        // parseUrl fills extraQueryParams from the URL's query and returns a pair. The first part
        // picks the API instance and the second is the path handed to downloadFile; a null pair
        // aborts with null.
        val requstUrl = UrlUtils.parseUrl(url, extraQueryParams) ?: return null
        val headers = LinkedList<b_2>()
        if (params != null && !params.isEmpty()) {
            for ((key, value) in params) {
                headers.add(b_2(key, value))
            }
        }
        val callClass = requstUrl.first
        val apiMethod = requstUrl.second
        val api = f.b(callClass, INetworkApi::class.java) ?: return null
        var resp: z<g>? = null
        var responseHeaders: List<b_2>? = null
        var inputStream: InputStream? = null
        // Records whether sampling was started, so that finally stops it only in that case,
        // including on the early null returns inside the try.
        var sample = false

        try {
            // Integer.MAX_VALUE is passed where downloadBytes passes its caller's byte read/write
            // timeout.
            val call = api.downloadFile(false, Integer.MAX_VALUE, apiMethod, headers, extraQueryParams)
            val dependInfo = TTNetInit.getTTNetDepend()
            if (!p.isNetworkAvailable(dependInfo.context)) {
                return null
            }
            val requestTime = System.currentTimeMillis()
            val networkParams = NetworkParams.getCdnConnectionQualitySamplerHook()
            if (networkParams != null && networkParams.cdnShouldSampling(url)) {
                com.bytedance.frameworks.baselib.network.a.c_2.JC().startSampling()
                sample = true
            }
            // requestTime is taken before this call, so the durations reported to the monitor
            // cover the call and the reading of its response.
            resp = call.Oa() ?: return null
            var readResponseTime = -1L
            var requestInfo: BaseHttpRequestInfo<*>? = null
            var errorLogId: String? = null
            // Starts at 400 so a non-200 value is held until the real code is read.
            var resultCode = 400
            try {
                readResponseTime = System.currentTimeMillis()
                val rpcResponse = resp.OK()
                val responseInfo = rpcResponse.Oo()
                if (responseInfo is BaseHttpRequestInfo<*>) {
                    requestInfo = responseInfo
                }

                val result = resp.OM()
                // On success this stream is handed to the caller unclosed, so the caller owns it
                // and must close it.
                inputStream = result?.`in`() ?: inputStream
                responseHeaders = resp.OL()
                // The log id is read right away so both the success sample and the error report
                // can carry it.
                errorLogId = f.c(responseHeaders, "X-TT-LOGID")
                recordRemoteAddress(requestInfo, responseHeaders, null)
                resultCode = resp.code()
                if (requestInfo != null) {
                    requestInfo.completeReadResponse = readResponseTime
                }
                // Only a 200 with a non-null body counts as success. A 200 without a body and any
                // other code, such as 404, both go to the catch below as exceptions, so the error
                // report is sent once.
                if (resultCode == 200 && result != null) {
                    NetworkParams.monitorApiSample(System.currentTimeMillis() - requestTime, requestTime, url, errorLogId, requestInfo)
                    return inputStream
                } else if (resultCode == 200 && result == null) {
                    throw IllegalArgumentException("HTTP TypedInput may not be null")
                } else {
                    throw HttpResponseException(resultCode, "get url = $url exception")
                }
            } catch (e: Exception) {
                // If the failure happened before the headers were read, the log id is tried again
                // from whatever headers were obtained.
                if (u.isEmpty(errorLogId)) {
                    errorLogId = f.c(responseHeaders, "X-TT-LOGID")
                }
                // When the response gave no request info, it is taken from the call itself if the
                // call is an o, so the error report can still carry timing data.
                if (requestInfo == null && call is o) {
                    val telinfo = (call as o).getRequestInfo()
                    if (telinfo is BaseHttpRequestInfo<*>) {
                        requestInfo = telinfo
                    }
                }
                if (call is n) {
                    call.doCollect()
                }
                recordRemoteAddress(requestInfo, responseHeaders, e)
                val requestEnd = System.currentTimeMillis()
                requestInfo?.let {
                    // Keeps the value already set on the normal path; only fills it in when the
                    // failure came before it was set.
                    if (it.completeReadResponse <= 0) {
                        it.completeReadResponse = readResponseTime
                    }
                    it.requestEnd = requestEnd
                    it.extraInfo?.put("ex", e.message)
                }
                NetworkParams.monitorApiError(requestEnd - requestTime, requestTime, url, errorLogId, requestInfo, e)
                // Closing and cancelling are wrapped so that a failure here cannot hide the
                // original exception thrown next.
                try {
                    StreamParser.safeClose(inputStream)
                    call.cancel()
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
                throw e
            }
        } catch (throwable: Throwable) {
            // Exceptions pass through unchanged; any other Throwable is rethrown as a plain
            // Exception built from its message and cause.
            throw if (throwable is Exception) throwable else Exception(throwable.message, throwable.cause)
        } finally {
            if (sample) {
                com.bytedance.frameworks.baselib.network.a.c_2.JC().stopSampling()
            }
        }
    }

    /**
     * Entries of [params] are sent as request headers.
     */
    @WorkerThread
    fun fetchResponse(url: String, params: Map<String, String>?) : z<g>? {
        // Same flow as getInputStream, but on success it returns the response object instead of
        // its stream.
        if (u.isEmpty(url)) {
            return null
        }
        val extraQueryParams = mutableMapOf<String, String>()
        val requstUrl = UrlUtils.parseUrl(url, extraQueryParams) ?: return null
        val headers = LinkedList<b_2>()
        if (params != null && !params.isEmpty()) {
            for ((key, value) in params) {
                headers.add(b_2(key, value))
            }
        }
        val callClass = requstUrl.first
        val apiMethod = requstUrl.second
        val api = f.b(callClass, INetworkApi::class.java) ?: return null
        var resp: z<g>? = null
        var responseHeaders: List<b_2>? = null
        var inputStream: InputStream? = null
        var sample = false

        try {
            val call = api.downloadFile(false, Integer.MAX_VALUE, apiMethod, headers, extraQueryParams)
            val dependInfo = TTNetInit.getTTNetDepend()
            if (!p.isNetworkAvailable(dependInfo.context)) {
                return null
            }
            val requestTime = System.currentTimeMillis()
            val networkParams = NetworkParams.getCdnConnectionQualitySamplerHook()
            if (networkParams != null && networkParams.cdnShouldSampling(url)) {
                com.bytedance.frameworks.baselib.network.a.c_2.JC().startSampling()
                sample = true
            }
            resp = call.Oa() ?: return null
            var readResponseTime = -1L
            var requestInfo: BaseHttpRequestInfo<*>? = null
            var errorLogId: String? = null
            var resultCode = 400
            try {
                readResponseTime = System.currentTimeMillis()
                val rpcResponse = resp.OK()
                val responseInfo = rpcResponse.Oo()
                if (responseInfo is BaseHttpRequestInfo<*>) {
                    requestInfo = responseInfo
                }

                val result = resp.OM()
                // The body stream is opened here; on success the caller reads it from the returned
                // response.
                inputStream = result?.`in`()
                responseHeaders = resp.OL()
                errorLogId = f.c(responseHeaders, "X-TT-LOGID")
                recordRemoteAddress(requestInfo, responseHeaders, null)
                resultCode = resp.code()
                if (requestInfo != null) {
                    requestInfo.completeReadResponse = readResponseTime
                }
                if (resultCode == 200 && result != null) {
                    NetworkParams.monitorApiSample(System.currentTimeMillis() - requestTime, requestTime, url, errorLogId, requestInfo)
                    // The stream opened above is left open; on error it is closed in the catch.
                    return resp
                } else if (resultCode == 200 && result == null) {
                    throw IllegalArgumentException("HTTP TypedInput may not be null")
                } else {
                    throw HttpResponseException(resultCode, "get url = $url exception")
                }
            } catch (e: Exception) {
                if (u.isEmpty(errorLogId)) {
                    errorLogId = f.c(responseHeaders, "X-TT-LOGID")
                }
                if (requestInfo == null && call is o) {
                    val telinfo = (call as o).getRequestInfo()
                    if (telinfo is BaseHttpRequestInfo<*>) {
                        requestInfo = telinfo
                    }
                }
                if (call is n) {
                    call.doCollect()
                }
                recordRemoteAddress(requestInfo, responseHeaders, e)
                val requestEnd = System.currentTimeMillis()
                requestInfo?.let {
                    if (it.completeReadResponse <= 0) {
                        it.completeReadResponse = readResponseTime
                    }
                    it.requestEnd = requestEnd
                    it.extraInfo?.put("ex", e.message)
                }
                NetworkParams.monitorApiError(requestEnd - requestTime, requestTime, url, errorLogId, requestInfo, e)
                try {
                    StreamParser.safeClose(inputStream)
                    call.cancel()
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
                throw e
            }
        } catch (throwable: Throwable) {
            throw if (throwable is Exception) throwable else Exception(throwable.message, throwable.cause)
        } finally {
            if (sample) {
                com.bytedance.frameworks.baselib.network.a.c_2.JC().stopSampling()
            }
        }
    }

    /**
     * Turns each ExtraHeader into a b_2 pair and passes it, with every other argument unchanged,
     * to f.a. The outip and outsize arrays are handed on as they are, and the Boolean result comes
     * straight from f.a.
     */
    @WorkerThread
    fun downloadFile(
        byteReadWriteTimeoutMs: Int,
        url: String,
        dir: String,
        alt_dir: String,
        name: String,
        publisher: IDownloadPublisher<String>,
        key: String,
        task: TaskInfo,
        extraHeaders: List<ExtraHeader>?,
        outip: Array<String>,
        outsize: IntArray
    ): Boolean {
        val headers = LinkedList<b_2>()
        if (extraHeaders != null && !extraHeaders.isEmpty()) {
            for (header in extraHeaders) {
                headers.add(b_2(header.name, header.value))
            }
        }
        return f.a(byteReadWriteTimeoutMs, url, dir, alt_dir, name, publisher, key, task, headers, outip, outsize)
    }

    /**
     * 解析请求结果、异常和headers来获取server ip
     */
    private fun recordRemoteAddress(requestInfo: BaseHttpRequestInfo<*>?,
                                    responseHeaders: List<b_2>?, exception: Exception?) {
        try {
            var serverIp: String? = null
            // Scans every header without breaking, so if the remote-address header appears more
            // than once, the last one wins.
            if (responseHeaders != null && responseHeaders.size > 0) {
                var kv: b_2
                for (pair in responseHeaders) {
                    kv = pair
                    // The name is matched ignoring case, so a header sent in any letter case still
                    // matches.
                    if (PNAME_REMOTE_ADDRESS.equals(kv.name, true)) {
                        serverIp = kv.value
                    }
                }
            }
            if (u.isEmpty(serverIp)) {
                // Falls back to f.getHostAddress with the exception; on the success path the
                // exception argument is null.
                serverIp = f.getHostAddress(exception)
            }
            if (u.isEmpty(serverIp)) {
                return
            }
            // The IP is written both to the request info and to its request context, when that
            // context is present.
            if (requestInfo != null) {
                requestInfo.remoteIp = serverIp
                if (requestInfo.reqContext != null) {
                    requestInfo.reqContext.remoteIp = serverIp
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

    }

    /**
     * Header name looked up by recordRemoteAddress; being a property of the object, it is set when
     * the object is initialized, before any method runs.
     */
    private val PNAME_REMOTE_ADDRESS = "x-snssdk.remoteaddr"

    /**
     * Does no work here; the URL and callback go straight to Downloader.download.
     */
    fun addCallback(url: String, callBack: ResponseCallback) {
        Downloader.download(url, callBack)
    }

    /**
     * Cached client built by the first createClient call and returned by every later call.
     */
    private var mOkHttpClient: OkHttpClient? = null

    @Deprecated("ttNet BOE环境接入，如果你的请求需要在BOE环境下能够工作，请不要再使用该方法")
    fun createClient(interceptors: List<Interceptor>?, dispatchers: List<Dispatcher>?) : OkHttpClient {
        // Only the first call builds the client; the interceptors and dispatchers passed to any
        // later call are ignored and the cached instance is returned.
        if (mOkHttpClient == null) {
            // The timeouts are 30 s to connect and 40 s for reads and writes. DefaultInterceptor
            // is added first, so it runs ahead of the caller's interceptors, which run in list
            // order.
            val builder = OkHttpClient()
                    .newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(40, TimeUnit.SECONDS)
                    .writeTimeout(40, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(DefaultInterceptor())

            if (interceptors != null && !interceptors.isEmpty()) {
                for (interceptor in interceptors) {
                    builder.addInterceptor(interceptor)
                }
            }
            if (dispatchers != null) {
                for (dispatcher in dispatchers) {
                    // The builder holds a single dispatcher, so when several are given, only the
                    // last one in the list takes effect.
                    builder.dispatcher(dispatcher)
                }
            }

            mOkHttpClient = builder.build()
        }
        return mOkHttpClient!!
    }

    /**
     * Reads the whole body into memory. It returns null on an empty URL, an unparsable URL, a
     * missing API, no network or a null response, and throws on a non-200 response or a 200
     * without a body.
     */
    fun downloadBytes(byteReadWriteTimeoutMs: Int, url: String): ByteArray? {
        if (u.isEmpty(url)) {
            return null
        }
        val extraQueryParams = mutableMapOf<String, String>()
        val requstUrl = UrlUtils.parseUrl(url, extraQueryParams) ?: return null
        val callClass = requstUrl.first
        val apiMethod = requstUrl.second
        // Uses the INetworkApi from the com.bytedance.ttnet package, whose downloadFile takes the
        // timeout but no headers.
        val api = f.b(callClass, com.bytedance.ttnet.INetworkApi::class.java) ?: return null
        // Held outside the try so that finally can cancel the call on every path.
        var call: c_2<g>? = null
        var resp: z<g>? = null
        var responseHeaders: List<b_2>? = null
        var inputStream: InputStream? = null
        var sample = false

        try {
            call = api.downloadFile(false, byteReadWriteTimeoutMs, apiMethod, extraQueryParams)
            val dependInfo = TTNetInit.getTTNetDepend()
            if (!p.isNetworkAvailable(dependInfo.context)) {
                return null
            }
            val requestTime = System.currentTimeMillis()
            val networkParams = NetworkParams.getCdnConnectionQualitySamplerHook()
            if (networkParams != null && networkParams.cdnShouldSampling(url)) {
                com.bytedance.frameworks.baselib.network.a.c_2.JC().startSampling()
                sample = true
            }
            resp = call!!.Oa()
            if (resp == null) {
                return null
            }
            var readResponseTime = -1L
            var bytes : ByteArray? = null
            var requestInfo: BaseHttpRequestInfo<*>? = null
            var errorLogId: String? = null
            var resultCode = 400
            try {
                readResponseTime = System.currentTimeMillis()
                val rpcResponse = resp.OK()
                val responseInfo = rpcResponse.Oo()
                if (responseInfo is BaseHttpRequestInfo<*>) {
                    requestInfo = responseInfo
                }

                val result = resp.OM()
                inputStream = result?.`in`()
                responseHeaders = resp.OL()
                errorLogId = f.c(responseHeaders, "X-TT-LOGID")
                recordRemoteAddress(requestInfo, responseHeaders, null)
                resultCode = resp.code()
                if (requestInfo != null) {
                    requestInfo.completeReadResponse = readResponseTime
                }
                if (resultCode == 200 && result != null) {
                    // The expected length and a handler whose abort cancels this call go to
                    // StreamParser together with the timeout. The body is fully read before the
                    // method returns.
                    bytes = StreamParser.stream2ByteArray(byteReadWriteTimeoutMs, inputStream,
                            result.length(), UrlRequestHandler(url, call))
                    // On this path, collection and requestEnd are set before the success sample.
                    // The other two methods do this only on the error path.
                    if (call is n) {
                        call.doCollect()
                    }
                    val requestEnd = System.currentTimeMillis()
                    requestInfo?.let {
                        it.requestEnd = requestEnd
                    }
                    NetworkParams.monitorApiSample(requestEnd - requestTime, requestTime, url, errorLogId, requestInfo)
                    return bytes
                } else if (resultCode == 200 && result == null) {
                    throw IllegalArgumentException("HTTP TypedInput may not be null")
                } else {
                    throw HttpResponseException(resultCode, "get url = $url exception")
                }


            } catch (e: Exception) {
                if (u.isEmpty(errorLogId)) {
                    errorLogId = f.c(responseHeaders, "X-TT-LOGID")
                }
                if (requestInfo == null && call is o) {
                    val telinfo = (call as o).getRequestInfo()
                    if (telinfo is BaseHttpRequestInfo<*>) {
                        requestInfo = telinfo
                    }
                }
                if (call is n) {
                    call.doCollect()
                }
                recordRemoteAddress(requestInfo, responseHeaders, e)
                val requestEnd = System.currentTimeMillis()
                requestInfo?.let {
                    if (it.completeReadResponse <= 0) {
                        it.completeReadResponse = readResponseTime
                    }
                    it.requestEnd = requestEnd
                    it.extraInfo?.put("ex", e.message)
                }
                NetworkParams.monitorApiError(requestEnd - requestTime, requestTime, url, errorLogId, requestInfo, e)
                // Unlike the other two methods, the stream is not closed here; finally closes it
                // and cancels the call on success and failure alike.
                throw e
            }
        } catch (throwable: Throwable) {
            throw if (throwable is Exception) throwable else Exception(throwable.message, throwable.cause)
        } finally {
            if (sample) {
                com.bytedance.frameworks.baselib.network.a.c_2.JC().stopSampling()
            }
            // Running this on success too is possible only because the body has already been
            // copied into the byte array.
            try {
                StreamParser.safeClose(inputStream)
                call?.cancel()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Request handler given to StreamParser in downloadBytes: it reports the request URL and
     * cancels the call on abort.
     */
    internal class UrlRequestHandler(private val url: String, private val call: c_2<g>?) : RequestHandler {
        override fun getURI(): URI {
            // URI.create throws IllegalArgumentException if the string is not a valid URI.
            return URI.create(url)
        }

        /**
         * Cancelling a call that is null or already done has no effect here, and any throwable
         * from cancel is ignored.
         */
        override fun abort() {
            try {
                call?.cancel()
            } catch (e: Throwable) {

            }
        }
    }
}
