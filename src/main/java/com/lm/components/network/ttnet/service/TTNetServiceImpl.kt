/*
 * Singleton facade that implements TTNetService by passing GET, POST, download and header calls to
 * UrlFetcher, PostClient, UrlDownloader and HttpHelper, mostly unchanged. init should run before
 * the pool-based calls, because it stores the monitor, thread pool and common-params provider in
 * ServiceLocator and starts TTNetManager. Asynchronous results are wrapped in LooperListener,
 * which posts them to the looper that mLooper holds when the wrapper is built. That looper is the
 * main looper until init or setCallbackLooper replaces it. The class also turns WebView cookies
 * into common params and keeps a flag file in filesDir.
 */
package com.lm.components.network.ttnet.service

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.annotation.WorkerThread
import android.text.TextUtils
import android.util.Pair
import android.webkit.CookieManager
import com.bytedance.common.utility.n
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo
import com.bytedance.retrofit2.z
import com.lm.components.network.ttnet.AppInfo
import com.lm.components.network.ttnet.bridge.TTNetHookListener
import com.lm.components.network.ttnet.bridge.TTNetManager
import com.lm.components.network.ttnet.download.HttpHelper
import com.lm.components.network.ttnet.download.PostClient
import com.lm.components.network.ttnet.download.ResponseCallback
import com.lm.components.network.ttnet.download.UrlDownloader
import com.lm.components.network.ttnet.download.UrlFetcher
import com.lm.components.network.ttnet.header.NetworkHeader
import com.lm.components.network.ttnet.header.option.CacheHeaderCallback
import com.lm.components.network.ttnet.header.option.ExtraHeader
import com.lm.components.network.ttnet.services.ServiceLocator
import com.lm.components.network.ttnet.commonparams.CommonParamsProvider
import com.lm.components.network.ttnet.executor.TaskExecutor
import com.lm.components.network.ttnet.executor.TaskPriority
import com.lm.components.network.ttnet.services.ignore.CommonParamsIgnoreList
import com.lm.components.network.ttnet.services.ignore.IgnoreParamsFilter
import com.lm.components.network.ttnet.log.Logger
import com.lm.components.network.ttnet.monitor.MonitorReporter
import com.lm.components.network.ttnet.util.FileHelper
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.io.File
import java.io.InputStream

/**
 * The constructor is private, so the only instance comes from sharedInstance in the companion.
 */
class TTNetServiceImpl private constructor() : TTNetService {
    /**
     * This stays null until init runs, so updateIgnoreAddCommonParamsList does nothing before
     * init.
     */
    var ignoreList: IgnoreParamsFilter? = null
    /**
     * Each LooperListener copies this value when it is built, so changing it later does not move
     * callbacks that are already wrapped.
     */
    var mLooper: Looper
    /**
     * Holds the application context rather than the caller's context, and is set in init.
     */
    private var mContext: Context? = null

    /**
     * Reads the cookie string for an empty URL, splits it on ';' and then each piece on '='. For
     * "a=1; b=2" the result is a -> 1 and " b" -> 2, because keys are not trimmed. "t=x=y" keeps
     * only t -> x, and a later duplicate key overwrites an earlier one. A null or empty cookie
     * gives an empty map.
     */
    override val commonParams: Map<String, String>
        get() {
            val cookie = CookieManager.getInstance().getCookie("")
            val result = HashMap<String, String>()
            if (!TextUtils.isEmpty(cookie)) {
                val kvs = cookie.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (kv in kvs) {
                    if (!TextUtils.isEmpty(kv) && kv.contains("=")) {
                        val strs = kv.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        // A piece like "k=" splits to just ["k"] once trailing empty strings are
                        // dropped, so it is skipped.
                        if (strs.size >= 2) {
                            result[strs[0]] = strs[1]
                        }
                    }
                }
            }
            return result
        }

    /**
     * The main looper is the default, so callbacks arrive on the UI thread until init or
     * setCallbackLooper runs.
     */
    init {
        this.mLooper = Looper.getMainLooper()
    }

    override fun setCallbackLooper(looper: Looper) {
        this.mLooper = looper
    }

    /**
     * The ServiceLocator fields must be set before the last step, which reads threadPoolService.
     * After init, async callbacks run on the pool handler's thread instead of the main thread.
     */
    override fun init(application: Context, monitoringService: MonitorReporter, threadPoolService: TaskExecutor, appLogDepend: CommonParamsProvider) {
        ignoreList = CommonParamsIgnoreList()
        mContext = application.applicationContext
        ServiceLocator.monitorService = monitoringService
        ServiceLocator.threadPoolService = threadPoolService
        ServiceLocator.appLogDepend = appLogDepend
        TTNetManager.init(application, TTNetHookListener())
        this.mLooper = ServiceLocator.threadPoolService.handler.looper
    }

    /**
     * Turns the flag on by creating a file named TTNET_BOE_FLAG in filesDir, and off by deleting
     * that file. The result of the delete is ignored, and deleting a missing file changes nothing.
     */
    fun setBoeFlag(context: Context, enable: Boolean) {
        val dir = context.filesDir
        val flagFillPath = dir.absolutePath + File.separator + TTNET_BOE_FLAG
        if (enable) {
            val result = FileHelper.createFlagFile(flagFillPath)
            Logger.debug(TAG, "create boe flag result = $result")
        } else {
            val file = File(flagFillPath)
            file.delete()
        }
    }

    /**
     * Returns true only if the flag file exists. An empty files path or any thrown error gives
     * false.
     */
    fun hasBoeFlag(context: Context): Boolean {
        val filesDirPath = context.filesDir.absolutePath
        if (!TextUtils.isEmpty(filesDirPath)) {
            try {
                val file = File(filesDirPath + File.separator + TTNET_BOE_FLAG)
                return file.exists()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Stores the header in ServiceLocator.headerBase, where it is shared with the rest of the
     * network code.
     */
    fun registerHeader(header: AppInfo) {
        ServiceLocator.headerBase = header
    }

    override fun updateIgnoreAddCommonParamsList(ignoreElement: String, add: Boolean) {
        ignoreList?.let {
            ignoreList?.updateIgnoreAddCommomParamsList(ignoreElement, add)
        }
    }

    /**
     * Starts a GET without blocking. The listener is wrapped so its result is posted to the
     * current mLooper.
     */
    override fun registerListener(url: String, listener: TTNetService.ResultListener) {
        UrlFetcher.getAsync(url, LooperListener(listener, mLooper))
    }

    @WorkerThread
    override fun getText(url: String): z<String>? {
        try {
            return UrlFetcher.get2(2147483647, url)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /** Same as getText. */
    @WorkerThread
    fun get(url: String): z<String>? {
        return getText(url)
    }

    /** Same as addCallback. */
    fun registerCallback(url: String, callBack: ResponseCallback) {
        addCallback(url, callBack)
    }

    /**
     * Passes straight through, so exceptions from UrlFetcher reach the caller, unlike in getText.
     */
    override fun sendRequest(method: Int, url: String, doCache: Boolean, headers: List<NetworkHeader>, hgroup: CacheHeaderCallback, ctx: com.bytedance.ttnet.c.e_2): z<String> {
        return UrlFetcher.getWithCacheHeaders(method, url, doCache, headers, hgroup, ctx)
    }

    override fun getResponseHeader(url: String?, header: Map<String, String>?, requestHeader: n.a_2?): String {
        return UrlFetcher.getWithCommonApi(url, header, requestHeader)
    }

    override fun postJsonAsync(url: String, postParams: JSONObject, listener: TTNetService.ResultListener) {
        // This log runs on the caller's thread, before the work moves to the pool.
        Logger.debugFormat(TAG, "onSuccess  scene.getReqUrl() = %s, thread name  = %s", url, Thread.currentThread().name)
        // The post runs on the shared pool with NETWORK priority, and its result is sent back
        // through the current looper. An exception thrown while starting the request is printed,
        // and reported to the listener through onError.
        ServiceLocator.threadPoolService.post(object : Runnable {
            override fun run() {
                try {
                    Logger.error(TAG, "url = $url")
                    // The LooperListener is built here on the pool thread, so it uses the mLooper
                    // value at the time this runs, not at the time of the call.
                    PostClient.postJsonAsync(2147483647, url, postParams, LooperListener(listener, mLooper))
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failure while starting the request still reaches the listener on the
                    // looper, through onError.
                    LooperListener(listener, mLooper).onError(e, e.message)
                }

            }
        }, "post_request_thread", TaskPriority.NETWORK)
    }

    @WorkerThread
    override fun postJson(url: String, postParams: JSONObject, headers: Map<String, String>?): z<String>? {
        var result: z<String>?
        try {
            Logger.error(TAG, "url = $url")
            result = PostClient.postJson(url, postParams, headers)
            Logger.debug(TAG, "isSuccessful = " + result.isSuccessful)
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            result = null
        }

        return result
    }

    /**
     * Works like postJson but sends no extra headers. It also returns null when an exception is
     * thrown.
     */
    override fun postJsonBody(url: String, postParams: JSONObject): z<String>? {
        var result: z<String>?
        try {
            Logger.error(TAG, "url = $url")
            result = PostClient.postJsonBody(url, postParams)
            Logger.debug(TAG, "isSuccessful = " + result.isSuccessful)
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            result = null
        }

        return result
    }

    @Throws(com.bytedance.common.utility.d_2::class)
    override fun postPairs(url: String?, queryParam: List<Pair<String, String>>?, postParam: Map<String, String>?, requestHeader: n.a_2?): String {
        return PostClient.post(url, queryParam, postParam, requestHeader)
    }

    @Throws(com.bytedance.common.utility.d_2::class)
    override fun postBytes(url: String?, postData: ByteArray?, requestHeader: Map<String, String>?, extraHeader: n.a_2?): String {
        return PostClient.post(url, postData, requestHeader, extraHeader)
    }

    /**
     * Returns HttpHelper's result for the given client and URL unchanged.
     */
    override fun getHeaderValue(client: OkHttpClient, url: String): String? {
        return HttpHelper.getHeader(client, url)
    }


    /**
     * Builds the client through UrlDownloader using the given interceptors and dispatchers.
     */
    override fun createClient(interceptors: List<Interceptor>?, dispatchers: List<Dispatcher>?): okhttp3.OkHttpClient {
        return UrlDownloader.createClient(interceptors, dispatchers)
    }

    @WorkerThread
    override fun downloadStream(url: String, headers: Map<String, String>?): InputStream? {
        // Returns the stream from UrlDownloader unchanged.
        return UrlDownloader.getInputStream(url, headers)
    }

    @WorkerThread
    override fun getResponse(url: String, headers: Map<String, String>?): z<com.bytedance.retrofit2.c.g>? {
        return UrlDownloader.fetchResponse(url, headers)
    }

    override fun loadBytes(method: Int, url: String): ByteArray? {
        return UrlDownloader.downloadBytes(method, url)
    }

    /**
     * All arguments, including the outip and outsize arrays, go to UrlDownloader.downloadFile, and
     * its Boolean result is returned as is.
     */
    @WorkerThread
    override fun download(method: Int, url: String, dir: String, alt_dir: String, name: String, publisher: IDownloadPublisher<String>, key: String, task: TaskInfo, queryParam: List<ExtraHeader>?, outip: Array<String>, outsize: IntArray): Boolean {
        return UrlDownloader.downloadFile(method, url, dir, alt_dir, name, publisher, key, task, queryParam, outip, outsize)
    }

    override fun addCallback(url: String, callBack: ResponseCallback) {
        // The wrapper only forwards calls. Unlike LooperListener, it does not move them onto a
        // looper, so they run on whatever thread UrlDownloader uses.
        UrlDownloader.addCallback(url, ResponseCallbackWrapper(callBack))
    }

    /**
     * Returns the status code only when the throwable itself is an HttpResponseException. Any
     * other throwable gives 0, even one whose cause is an HttpResponseException.
     */
    override fun getErrorCode(context: Context, e: Throwable): Int {
        return (e as? HttpResponseException)?.statusCode ?: 0
    }

    /**
     * Passes onResponse and onFailure to the wrapped callback unchanged, on the calling thread.
     */
    class ResponseCallbackWrapper(private val callBack: ResponseCallback) : com.lm.components.network.ttnet.download.ResponseCallback {
        override fun onResponse(ssResponse: z<com.bytedance.retrofit2.c.g>) {
            callBack.onResponse(ssResponse)
        }

        override fun onFailure(e: Exception) {
            callBack.onFailure(e)
        }
    }

    // Forwards results to the given looper's thread.
    private class LooperListener(
            private val listener: TTNetService.ResultListener,
            looper: Looper) : TTNetService.ResultListener {

        private val mLooper: Looper = looper

        override fun onSuccess(result: String?) {
            // A new Handler is made for each result. If the looper has already quit, the post is
            // dropped and the listener is never called.
            Handler(mLooper).post { listener.onSuccess(result) }
        }

        override fun onError(exception: Exception?, errorMessage: String?) {
            Handler(mLooper).post { listener.onError(exception, errorMessage) }
        }
    }

    companion object holder {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: TTNetServiceImpl? = null

        val sharedInstance: TTNetServiceImpl
            @JvmStatic get() {
                // Every access takes the class lock, so only one instance is ever created, even
                // under concurrent first calls.
                synchronized(TTNetServiceImpl::class.java) {
                    if (instance == null) {
                        instance = TTNetServiceImpl()
                    }
                }
                // The value is non-null here because it was assigned inside the lock if it was
                // missing.
                return instance!!
            }

        private val TAG = "TTNetServiceImpl"
    }


}
