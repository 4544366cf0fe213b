/*
 * Serves the splash ad library's network calls: ad data is fetched from a primary host with a
 * fallback, creative files are downloaded to a local path, and track URLs are pinged, while the
 * stock, extra-download and ack calls answer null or false. Ad loading and file downloads go
 * through one HttpSplashAdClient, and track pings use an OkHttp client built on first use.
 * Failures are logged or reported and become null, false or a -1 code rather than escaping.
 */
package com.garreza.plus.splash

import com.garreza.sweet.sdk.utils.Logger2
import com.bytedance.article.common.monitor.exception.ExceptionMonitor
import com.lm.components.utils.ParseUtils
import com.ss.android.ad.splash.DownloadExtras
import com.ss.android.ad.splash.SplashAdResponse
import com.ss.android.ad.splash.SplashNetWork
import com.ss.android.ad.splash.core.track.TrackUrlResponse
import com.ss.android.ad.splash.utils.StringUtils
import okhttp3.OkHttpClient
import org.json.JSONObject

class SplashNetworkLoader : SplashNetWork {

    private val TAG = "MySplashNetWorkLoader"

    /**
     * The preload path is appended to this host as it stands, with no separator added between
     * them.
     */
    private val primaryBaseUrl = System.getProperty("sweetcam.splash.host", "https://ad-primary.example")

    private val fallbackBaseUrl = System.getProperty("sweetcam.splash.fallback.host", "https://ad-fallback.example")

    @Volatile
    private var helper: HttpSplashAdClient? = HttpSplashAdClient()

    override fun sendStockUrl(stockUrl: String): SplashAdResponse? {
        return null
    }

    override fun downloadAdExtra(downloadExtras: DownloadExtras): Boolean {
        return false
    }

    override fun sendTrackUrl(trackUrl: String): TrackUrlResponse {

        val userAgent = UserAgentHelper.getUserAgent()

        val request = okhttp3.Request.Builder()
                .url(trackUrl)
                .addHeader("User-Agent", userAgent)
                .build()

        try {
            // The client is created on the first ping and reused by later pings.
            if (mOkHttpClient == null) {
                mOkHttpClient = OkHttpClient()
            }
            // The use block closes the response before the result is returned, and only the status
            // code is read from it.
            mOkHttpClient!!.newCall(request).execute().use { response ->
                return TrackUrlResponse.Builder().responseCode(response.code()).userAgent(userAgent).build()
            }
        } catch (e: Exception) {
            ExceptionMonitor.ensureNotReachHere(e)
            // A failed request is reported and answered with code -1 and the same user agent, so
            // callers see failure as a code.
            return TrackUrlResponse.Builder().responseCode(-1).userAgent(userAgent).build()
        }
    }

    @Volatile
    private var mOkHttpClient: OkHttpClient? = null
    override fun downloadFile(url: String, localPath: String, downloadExtras: DownloadExtras): Boolean {
        Logger2.i(TAG, " loadAdMessage -- url: $url localPath : $localPath")
        // An empty URL is refused before the client is used.
        if (StringUtils.isEmpty(url)) {
            return false
        }
        val downloadSuccess = helper!!.downloadFile(url, localPath)
        Logger2.i(TAG, "download file url : $url, success = ${downloadSuccess}")
        return downloadSuccess
    }

    override fun loadAdMessage(preloadUrl: String, cacheList: String?): SplashAdResponse? {
        if (ParseUtils.isEmpty(preloadUrl)) return null
        try {
            val newUrl = "$primaryBaseUrl$preloadUrl"
            Logger2.i(TAG, " loadAdMessage -- url: $newUrl")
            // The fallback host is asked only when the primary one gives no answer.
            val respObject = helper!!.loadAd(newUrl) ?: helper!!.loadAd("$fallbackBaseUrl$preloadUrl")
            // If both hosts return null, this throws, the catch below logs it, and the method
            // returns null.
            Logger2.i(TAG, " loadAdMessage -- respObject: ${respObject!!}")
            return SplashAdResponse(SplashAdResponse.Builder().isSuccessFul(true)
                    .data(respObject))

        } catch (e: java.lang.Exception) {
            Logger2.e(TAG, "error at loadAdMessage :${e.message}")
        }
        return null
    }

    override fun sendSplashAckUrl(ackUrl: String, requestType: Int, paramMap: HashMap<String, String>, contentJson: JSONObject): SplashAdResponse? {
        return null
    }
}
