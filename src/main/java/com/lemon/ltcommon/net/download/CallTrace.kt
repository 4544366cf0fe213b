/*
 * Attaches per-call download state to OkHttp Call objects through delegated extension properties,
 * and fans progress and failure events out to every listener queued on the call. The setters
 * record start time, address and proxy. routeInfo combines the URL, address and proxy, so each
 * reported failure carries where the request went.
 */
package com.lemon.ltcommon.net.download

import com.lemon.ltcommon.delegates.LazyUtils
import com.lemon.ltcommon.permission.runSafely
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.Call

/**
 * Until set, each property takes the value its default supplier returns for the call: 0 for the
 * start time, a new ConcurrentLinkedQueue for the listener list, and empty strings for address and
 * proxy.
 */
private var Call.startTime: Long by LazyUtils.lazy(StartTimeDefault::defaultStartTime)
private val Call.downloadInfoList: DownloadInfoQueue by LazyUtils.lazy(DownloadInfoDefault::newDownloadInfoList)
private var Call.addressInfo: String by LazyUtils.lazy(AddressDefault::defaultAddress)
private var Call.proxyInfo: String by LazyUtils.lazy(ProxyDefault::defaultProxy)

object CallTrace {
    internal fun setStartTime(call: Call, time: Long) {
        call.startTime = time
    }

    internal fun reportProgress(call: Call, bytesRead: Long, contentLength: Long) {
        // Iterating a ConcurrentLinkedQueue does not throw if listeners are added or removed
        // meanwhile; each listener call runs inside runSafely.
        for (item in call.downloadInfoList) {
            runSafely {
                item.listener.onProgress(bytesRead, contentLength)
            }
        }
    }

    internal fun reportFailure(call: Call, ex: Exception) {
        val routeInfo = call.routeInfo
        // Route info is read once before the branch, so every listener gets the same failure
        // object. For example, a SocketTimeoutException, which is an IOException, becomes an
        // IoFailure with its message, and a null message becomes an empty string.
        val failure = if (ex is NetworkException) {
            ex
        } else if (ex is IOException) {
            IoFailure(routeInfo, ex.message ?: "", ex)
        } else {
            WrappedException(routeInfo, ex.message ?: "", ex)
        }

        for (item in call.downloadInfoList) {
            runSafely {
                item.listener.onError(failure)
            }
        }
    }

    internal fun setAddressInfo(call: Call, address: String) {
        call.addressInfo = address
    }

    internal fun setProxyInfo(call: Call, proxy: String) {
        call.proxyInfo = proxy
    }

    internal val Call.downloadRequests: DownloadInfoQueue
        get() = downloadInfoList

    val Call.requestUrl: String get() = request().url().toString()


    // Built fresh on each read, so it reflects whatever address and proxy were set before the
    // failure was reported.
    val Call.routeInfo: RouteInfo
        get() = RouteInfo(requestUrl, addressInfo, proxyInfo)

    val Call.startTimeBy: Long
        get() = this.startTime

    val Call.addBy: String
        get() = this.addressInfo

    val Call.proxyBy: String
        get() = this.proxyInfo
}

private object StartTimeDefault {
    fun defaultStartTime(call: Call): Long {
        return 0
    }
}

private object DownloadInfoDefault {
    fun newDownloadInfoList(call: Call): DownloadInfoQueue {
        return ConcurrentLinkedQueue()
    }
}

private object AddressDefault {
    fun defaultAddress(call: Call): String {
        return ""
    }
}

private object ProxyDefault {
    fun defaultProxy(call: Call): String {
        return ""
    }
}

internal fun <T : Any, U> T.sync(action: () -> U): U {
    return synchronized(this) {
        action()
    }
}
