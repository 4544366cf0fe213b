/*
 * Downloads files over OkHttp and merges concurrent downloads of the same URL into one Call, whose
 * body is written once and then copied to each other waiter's save path. download builds the
 * request, then either joins the Call already in activeCalls or enqueues a new one, and adds its
 * DownloadInfo to that call's downloadRequests. The returned task removes that waiter and cancels
 * the call once no waiters are left. Interceptors retry attempts, use the cache when offline and
 * stamp a start time. The shared callback streams the body, reports progress and then notifies
 * every waiter through launchTask, while activeCalls is only touched while synchronized on the
 * manager.
 */
package com.lemon.ltcommon.net.download

import android.os.SystemClock
import com.garreza.sweet.sdk.utils.Logger2
import com.lemon.ltcommon.ext.copyTo as copyFileTo
import com.lemon.ltcommon.ext.makeFile as createFileWithParents
import com.lemon.ltcommon.ext.outputBufferedStream as openBufferedOutputStream
import com.lemon.ltcommon.task.DownloadTask
import com.lemon.ltcommon.permission.buildClient
import com.lemon.ltcommon.permission.buildRequest
import com.lemon.ltcommon.permission.fromCache
import com.lemon.ltcommon.net.download.CallTrace.downloadRequests
import com.lemon.ltcommon.net.download.CallTrace.requestUrl
import com.lemon.ltcommon.net.download.CallTrace.routeInfo
import com.lemon.ltcommon.net.download.CallTrace.startTimeBy
import com.lemon.ltcommon.permission.NetworkMonitor
import com.lemon.ltcommon.permission.StorageUtils
import com.lemon.ltcommon.permission.launchTask
import java.io.IOException
import java.net.ProtocolException
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 利用okhttp下载文件
 */
class DownloadManager(val cacheDir: String,
                       private val onlyWifi: Boolean = false,
                       private val executorService: ExecutorService? = null) {
    private val tag = "DownloadManager"

    /**
     * Lazy, so connectTimeout, readTimeout, cacheSize and executorService are read only when the
     * first download builds the client; later changes have no effect.
     */
    private val client by lazy {
        buildClient {
            executorService?.let { dispatcher(Dispatcher(it)) }
            cache(Cache(cacheDir.createFileWithParents(), cacheSize))
            retryOnConnectionFailure(true)
            connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            readTimeout(readTimeout, TimeUnit.MILLISECONDS)
            // Runs before the start-time interceptor, so each retry inside executeChain passes
            // through it again.
            addInterceptor { chain -> executeChain(chain) }

            addInterceptor {
                // Re-stamps the start time on every attempt, so the elapsed time reported on
                // completion covers only the last attempt.
                synchronized(this@DownloadManager) { activeCalls[it.request().url().toString()] }?.let { call -> CallTrace.setStartTime(call, SystemClock.elapsedRealtime()) }
                it.proceed(it.request())
            }
            addNetworkInterceptor(RouteInfoInterceptor)
            dns(dnsResolver)
        }
    }

    /**
     * The do-while makes at least one attempt even when maxRetries is 0 or less. With maxRetries 5
     * and every attempt throwing, it makes 5 attempts and then throws IoFailure carrying the last
     * exception.
     */
    private fun executeChain(chain: Interceptor.Chain): Response? {
        var response: Response? = null
        var exception: IOException? = null
        var time = 0
        // 请求失败时重试，直到成功或达到最大次数
        do {
            // Closes the previous unsuccessful response before retrying, so only the final
            // response stays open.
            response?.close()
            try {
                response = if (isNetworkAvailable()) {
                    chain.proceed(chain.request())
                } else {
                    chain.fromCache()
                }
                exception = null
            } catch (e: IOException) {
                Logger2.error(tag, "try to request ${chain.call().requestUrl}:${e.message ?: ""}")
                exception = e
                response = null
            }
            time++
        } while (response?.isSuccessful != true && time < maxRetries)
        val response1 = response
        if (response1?.isSuccessful == true) return response1
        val routeInfo = chain.call().routeInfo
        // An exception from the last attempt takes priority over the network-state checks below.
        exception?.run { return throw IoFailure(routeInfo, message ?: "", this) }
        if (!NetworkMonitor.isConnected()) return throw ConnectFailure(routeInfo, "no network")
        if (!NetworkMonitor.isWifiConnected() && onlyWifi) return throw ProtocolFailure(routeInfo, "no network")
        // A non-2xx response that survives all retries is returned as is; saveResponse then turns
        // it into a StatusException.
        return response1
    }

    /**
     * True only if connected and, when onlyWifi is set, also on Wi-Fi.
     */
    private fun isNetworkAvailable(): Boolean = NetworkMonitor.isConnected() && (!onlyWifi || NetworkMonitor.isWifiConnected())

    private val bufferSize = 8192
    private val userAgentHeader = "User-Agent"
    private val connectionHeader = "Connection"

    var connectTimeout = 0L

    var readTimeout = 0L

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes of HTTP cache in cacheDir.
     */
    var cacheSize = 100L * 1024L * 1024L

    /**
     * Counts total attempts, not extra attempts after the first.
     */
    var maxRetries = 5

    var userAgent = "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.100 Mobile Safari/537.36/999@orchard"

    private val dnsResolver = QiniuDns()

    /**
     * Keyed by the URL string passed to download; LinkedHashMap is not thread-safe, hence the
     * synchronized blocks around every access.
     */
    private val activeCalls = LinkedHashMap<String, Call>()
    /**
     * On success, saveResponse removes the active call itself; both failure paths remove it here
     * before reporting.
     */
    val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            call.removeActiveCall()
            val routeInfo = call.routeInfo
            CallTrace.reportFailure(call, IoFailure(routeInfo, e.message ?: "", e))
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                saveResponse(call, response)
            } catch (e: Exception) {
                call.removeActiveCall()
                CallTrace.reportFailure(call, e)
            }
        }
    }

    fun download(url: String, savePath: String, noStore: Boolean = false, listener: DownloadListener): DownloadTask {
        val downloadInfo = DownloadInfo(url, savePath, listener)
        // A malformed URL makes the builder throw; the listener gets the error synchronously, and
        // the returned task does nothing.
        val request = try {
            buildRequest {
                url(url)
                get()
                removeHeader(userAgentHeader)
                addHeader(userAgentHeader, userAgent)
                removeHeader(connectionHeader)
                addHeader(connectionHeader, "close")
                if (noStore) {
                    // Only takes effect when this request starts a new call; a download that joins
                    // an existing call for the URL discards this request.
                    cacheControl(CacheControl.Builder().noStore().build())
                }
            }
        } catch (e: Exception) {
            listener.onError(WrappedException(RouteInfo(url, "", ""), "unexpected url: $url", e))
            return DownloadTask.create { }
        }
        val call = synchronized(this) {
            // Example: downloading the same URL to a.apk and then b.apk enqueues one call, and b's
            // DownloadInfo is appended to its waiters.
            activeCalls[url]?.apply { downloadRequests.add(downloadInfo) } ?: client.newCall(request).apply {
                activeCalls[url] = this
                enqueue(callback)
                downloadRequests.add(downloadInfo)
            }
        }
        // Cancelling removes only this waiter; the shared call keeps running while others remain.
        return DownloadTask.create {
            val queue = call.downloadRequests
            var needCancel = false
            synchronized(this) {
                queue.remove(downloadInfo)
                if (queue.isEmpty()) {
                    needCancel = true
                    activeCalls.remove(url)
                }
            }

            if (needCancel) {
                // Cancelled outside the lock once the URL is no longer in activeCalls.
                call.cancel()
            }
        }
    }


    private fun Call.removeActiveCall() {
        synchronized(this@DownloadManager) {
            activeCalls.remove(requestUrl)
        }
    }

    private fun saveResponse(call: Call, response: Response) {
        val routeInfo = call.routeInfo
        val code = response.code()
        // Closes the body before throwing; the callback reports the StatusException to the
        // waiters.
        if (!response.isSuccessful) {
            response.close()
            throw StatusException(routeInfo, "not correct http status code：$code!", code)
        }

        val httpBody = response.body() ?: throw HttpCodeException(routeInfo, "no http body!", code)
        // OkHttp reports -1 when the length is unknown, and that value is passed on to progress
        // and end-of-stream reports.
        val contentLength = httpBody.contentLength()
        val bufferedInputStream = httpBody.byteStream().buffered(bufferSize)
        // Writes to the first waiter's path; if no waiter remains, it falls back to the default
        // storage directory.
        val connectInfo = call.downloadRequests.firstOrNull()
        val sourcePath = connectInfo?.savePath ?: StorageUtils.getDefaultDir().absolutePath
        val outputStream = sourcePath.openBufferedOutputStream(bufferSize)
        var total = 0L
        bufferedInputStream.use { inputStream ->
            outputStream.use { bufferedOutputStream ->
                val buffer = ByteArray(bufferSize)
                // OkHttp signals a truncated body with this ProtocolException message; it is
                // rethrown as EndOfStreamException with the bytes received so far.
                var len = try {
                    inputStream.read(buffer)
                } catch (e: ProtocolException) {
                    if ((e.message ?: "") == "unexpected end of stream") {
                        throw EndOfStreamException(routeInfo, contentLength, total)
                    }
                    throw e
                }
                // Stops when read returns -1 or the call has been cancelled.
                while (len >= 0 && !call.isCanceled) {
                    bufferedOutputStream.write(buffer, 0, len)
                    total += len
                    try {
                        len = inputStream.read(buffer)
                    } catch (e: ProtocolException) {
                        if ((e.message ?: "") == "unexpected end of stream") {
                            throw EndOfStreamException(routeInfo, contentLength, total)
                        }
                        throw e
                    }
                    // total is the number of bytes written so far, reported against contentLength.
                    CallTrace.reportProgress(call, total, contentLength)
                }
            }
        }

        val elapseTime = SystemClock.elapsedRealtime() - call.startTimeBy
        // Removed before notifying, so a new download of this URL after this point starts a fresh
        // call instead of joining a finished one.
        call.removeActiveCall()
        call.downloadRequests.forEach { downloadInfo ->
            val destPath = downloadInfo.savePath
            val listener = downloadInfo.listener
            // Waiters with a different path get a copy of sourcePath; a failed copy becomes an
            // error for that waiter only.
            val exception = if (destPath != sourcePath) {
                try {
                    sourcePath.copyFileTo(destPath)
                    null
                } catch (e: Exception) {
                    ExceptionFailure(routeInfo, "failed to copy '$sourcePath' to '$destPath':${e.message ?: ""}", e)
                }
            } else null
            // Each listener gets either onError or onComplete with the elapsed milliseconds and
            // total bytes.
            launchTask {
                exception?.let { listener.onError(it) } ?: listener.onComplete(elapseTime, total)
            }
        }
    }
}
