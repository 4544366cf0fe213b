/*
 * Declares the network operations this component offers on top of TTNet and OkHttp. These are
 * setup, OkHttp client creation, synchronous posts, text and byte fetches, downloads, async JSON
 * posts with listeners, and raw request sending. Methods marked @WorkerThread block the calling
 * thread and must not run on the main thread. init receives the MonitorReporter, TaskExecutor and
 * CommonParamsProvider the implementation is given to work with.
 */
package com.lm.components.network.ttnet.service

import android.content.Context
import android.os.Looper
import android.support.annotation.WorkerThread
import android.util.Pair
import com.bytedance.common.utility.d_2
import com.bytedance.common.utility.n
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo
import com.bytedance.retrofit2.c.g
import com.bytedance.retrofit2.z
import com.bytedance.ttnet.c.e_2
import com.lm.components.network.ttnet.download.ResponseCallback
import com.lm.components.network.ttnet.header.NetworkHeader
import com.lm.components.network.ttnet.header.option.CacheHeaderCallback
import com.lm.components.network.ttnet.header.option.ExtraHeader
import com.lm.components.network.ttnet.commonparams.CommonParamsProvider
import com.lm.components.network.ttnet.executor.TaskExecutor
import com.lm.components.network.ttnet.monitor.MonitorReporter
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.io.InputStream

interface TTNetService {

    /**
     * Common parameters as string keys and values.
     */
    val commonParams: Map<String, String>

    /**
     * Maps a Throwable to an integer error code. The Context is passed in with it.
     */
    fun getErrorCode(context: Context, e: Throwable): Int

    /**
     * Returns null when no value is found for key.
     */
    fun getHeaderValue(client: OkHttpClient, key: String): String?
    fun init(context: Context, reporterImpl: MonitorReporter, executor: TaskExecutor, paramsProvider: CommonParamsProvider)
    /**
     * Both lists are nullable, so callers may pass null instead of an empty list.
     */
    fun createClient(interceptors: List<Interceptor>?, dispatchers: List<Dispatcher>?): OkHttpClient
    fun setCallbackLooper(looper: Looper)

    /**
     * Listeners are registered under a string tag.
     */
    fun registerListener(tag: String, listener: ResultListener)

    @Throws(d_2::class)
    fun postPairs(url: String?, pairs: List<Pair<String, String>>?, headers: Map<String, String>?, r_occur: n.a_2?): String

    @Throws(d_2::class)
    fun postBytes(url: String?, postData: ByteArray?, headers: Map<String, String>?, r_occur: n.a_2?): String

    /**
     * Declared to return a non-null String.
     */
    fun getResponseHeader(url: String?, map: Map<String, String>?, r_occur: n.a_2?): String

    /**
     * isContain defaults to false, so callers may pass only the URL.
     */
    fun updateIgnoreAddCommonParamsList(url: String, isContain: Boolean = false)

    /**
     * Returns immediately. The result arrives later through the listener.
     */
    fun postJsonAsync(url: String, json: JSONObject, listener: ResultListener)

    /**
     * Returns null when no bytes are obtained.
     */
    @WorkerThread
    fun loadBytes(bizTag: Int, url: String): ByteArray?

    fun getText(url: String): z<String>?

    @WorkerThread
    fun addCallback(url: String, callback: ResponseCallback)

    /**
     * Nullable return, so callers must handle a missing response.
     */
    @WorkerThread
    fun getResponse(url: String, headers: Map<String, String>?): z<g>?

    @WorkerThread
    fun downloadStream(url: String, headers: Map<String, String>?): InputStream?

    @WorkerThread
    fun postJson(url: String, json: JSONObject, headers: Map<String, String>?): z<String>?

    @WorkerThread
    fun postJsonBody(urlString: String, json: JSONObject): z<String>?

    @WorkerThread
    fun download(
            bizTag: Int,
            urlString: String,
            dir: String,
            name: String,
            extension: String,
            publisher: IDownloadPublisher<String>,
            tmpDir: String,
            taskInfo: TaskInfo,
            extraHeaders: List<ExtraHeader>?,
            extraParameterKey: Array<String>,
            extraParameterValue: IntArray
    ): Boolean

    fun sendRequest(method: Int, url: String, hasCookie: Boolean, preHeaders: List<NetworkHeader>, callback: CacheHeaderCallback, extraInfo: e_2): z<String>

    /**
     * Both arguments are nullable. onError may receive a result string along with the exception.
     */
    interface ResultListener {
        fun onSuccess(result: String?)
        fun onError(e: Exception?, result: String?)
    }
}
