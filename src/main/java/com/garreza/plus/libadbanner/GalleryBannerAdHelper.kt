/*
 * Fetches a banner ad for one gallery placement over HTTP, shows the first parsed item through a
 * caller-supplied converter, and sends clicks to a deep link, an in-app web page, a video landing
 * activity or an app download. requestAd stores the converter and starts an async request.
 * onSuccess2 parses the response into adItems and posts showAdTask to the main thread; that task
 * builds the view holder, tags each clickable view with the item and, for app ads, binds the
 * button to the downloader through DownloadStatusListener. The AdHandle returned by requestAd lets
 * the caller rebind (resume) or tear down (cancel) that state. The placement string adFrom selects
 * the report event name, the log tag and a button width change.
 */
package com.garreza.plus.libadbanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.garreza.plus.datareport.common.PageReporter
import com.garreza.plus.libadbanner.advideoweb.AdVidWebActivity
import com.garreza.plus.libadbanner.advideoweb.AppAdParams
import com.garreza.plus.libadbanner.advideoweb.VideoAdParams
import com.garreza.plus.libadbanner.config.AdDownloadConfig
import com.garreza.sweet.common.filestorage.ScreenUtils
import com.garreza.sweet.common.http.HttpScene
import com.garreza.sweet.common.http.network.NetworkManager
import com.garreza.sweet.sdk.utils.Logger2
import com.lemon.ltcommon.permission.ActivityStack
import com.lm.components.network.ttnet.service.TTNetServiceImpl
import com.ss.android.adwebview.download.AdWebViewBrowserFragment
import com.ss.android.adwebview.download.DownloadExtraTag
import com.ss.android.common.applog.AppLog
import com.ss.android.common.util.ToolUtils
import com.ss.android.download.api.download.DownloadController
import com.ss.android.download.api.download.DownloadEventConfig
import com.ss.android.download.api.download.DownloadModel
import com.ss.android.download.api.download.DownloadStatusChangeListener
import com.ss.android.download.api.model.DeepLink
import com.ss.android.download.api.model.DownloadShortInfo
import com.ss.android.downloadad.api.download.AdDownloadController
import com.ss.android.downloadad.api.download.AdDownloadEventConfig
import com.ss.android.downloadad.api.download.AdDownloadModel
import org.json.JSONException
import org.json.JSONObject

/**
 * mIClickRefer names the area of a clicked view, mADBannerView creates and attaches the banner
 * views, and adFrom is the placement key that getTag and the report calls switch on.
 */
class GalleryBannerAdHelper(private val mIClickRefer: ClickRefer, private val mADBannerView: BannerAdView, private val adFrom: String) : View.OnClickListener, HttpScene.HttpSceneListener {

    companion object {
        private var TAG = "FuSplashAdHelper"

        /**
         * The host comes from a system property, with a fallback when the property is unset.
         */
        private var baseHost = System.getProperty("sweetcam.ad.host", "https://ads.example")
        private var apiPath = "/api/ad/v1/banner/"
        /**
         * Computed once when the companion is initialised, so it holds the baseHost value from
         * that moment; requestAd appends the query string to it.
         */
        private var url = baseHost + apiPath

        /**
         * Extra keys put on the web page intent in both web branches of openAd.
         */
        private var webViewKey = "is_byteDance_webView"
        private var bundleKey = "BUNDLE_EXTRA"
        private var titleKey = "key_title"

        private var ulikeScheme = "ulike"
        private const val backUrlKey = "__back_url__"
        private var successUrl = "${ulikeScheme}://albumOpenUrlAppBack?status=success"

        /**
         * openAd rewrites links that start with this scheme so they start with ulikeScheme
         * instead.
         */
        private var sslocalScheme = "sslocal"

        /**
         * 判断是否为视频广告
         * @param adItem 广告对象
         * @return 是否为视频广告
         */
        fun isVideoAd(adItem: AdItem?): Boolean {
            return adItem != null
                    && adItem.videoInfo != null
        }

        /**
         * Both the package name and the download URL must be non-empty; an empty string counts as
         * missing, the same as null.
         */
        fun isAppAd(adItem: AdItem?): Boolean {
            return adItem != null
                    && !TextUtils.isEmpty(adItem.packageName)
                    && !TextUtils.isEmpty(adItem.downloadUrl)
        }

        fun isWebAd(adItem: AdItem?): Boolean {
            return adItem != null
                    && !TextUtils.isEmpty(adItem.webUrl)
        }
    }

    /**
     * onClick treats the area names "button" and "video_image" specially and passes any other name
     * through to the click log unchanged.
     */
    interface ClickRefer {
        fun getClickArea(v: View): String
    }

    class AdHandle(private val mGalleryBannerAdHelper: GalleryBannerAdHelper) {
        fun resume() {
            mGalleryBannerAdHelper.bindDownloadButton()
        }

        /**
         * Unbinds only when showAdTask or resume made a binding, using the button's hashCode as
         * the key that bind used, so the same button instance must still be held. Clearing
         * converter and adView afterwards means a response arriving later posts nothing, because
         * onSuccess2 checks converter, and the status callbacks stop touching the view.
         */
        fun cancel() {
            val downloadModel = mGalleryBannerAdHelper.mDownloadModel
            val adViewHolder = mGalleryBannerAdHelper.adView

            if (mGalleryBannerAdHelper.downloading && downloadModel != null && adViewHolder != null) {
                val button = adViewHolder.button
                if (button != null) {
                    AdDownloadConfig.getDownloader().unbind(downloadModel.getDownloadUrl(), button.hashCode())
                }
            }

            adViewHolder?.let {
                it.layout?.visibility = View.GONE
            }
            mGalleryBannerAdHelper.converter = null
            mGalleryBannerAdHelper.adView = null
        }

        fun attachView(container: ViewGroup, contentView: View?) {
            mGalleryBannerAdHelper.mADBannerView.attachView(container, contentView)
        }

        fun prepare(context: Context) {
            mGalleryBannerAdHelper.mADBannerView.prepare(context)
        }
    }

    /**
     * Bound to the main looper, so showAdTask and the delayed deep-link check run on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * One listener instance is passed to every bind call from this helper.
     */
    private val statusListener = DownloadStatusListener()

    /**
     * Held per helper instance. showAdTask renders the list parsed last for this placement.
     */
    @Volatile
    private var adItems: List<AdItem>? = null

    @Volatile
    private var converter: ((adItem: AdItem) -> AdViewHolder)? = null
    @Volatile
    private var adView: AdViewHolder? = null
    @Volatile
    private var downloading: Boolean = false

    @Volatile
    private var mDownloadEvent: DownloadEventConfig? = null
    @Volatile
    private var mDownloadController: DownloadController? = null
    @Volatile
    private var mDownloadModel: DownloadModel? = null

    /**
     * Shows only the first ad in the list; a missing converter, a null list or an empty list
     * leaves the view untouched.
     */
    private val showAdTask = Runnable {
        converter?.let {
            adItems?.let {
                if (it.isNotEmpty()) {
                    val adItem = it[0]

                    adView = converter!!.invoke(adItem)
                    attachClickListeners(adView, adItem)

                    if (isAppAd(adItem)) {
                        adView?.button?.let {
                            // The text starts empty and is filled in by the download status
                            // callbacks.
                            it.setText("")
                            if (adFrom == "photo_setting") {
                                val layoutParams = it.layoutParams
                                // The settings placement fixes the button at 74 dp wide.
                                layoutParams.width = ScreenUtils.dpToPx(74.0f)
                                it.layoutParams = layoutParams
                            }
                            mDownloadModel = AdDownloadModel.Builder()
                                    .setAdId(adItem.id)
                                    .setLogExtra(adItem.logExtra)
                                    .setDownloadUrl(adItem.downloadUrl)
                                    .setPackageName(adItem.packageName)
                                    .setAppName(adItem.source)
                                    .setDeepLink(DeepLink(adItem.openUrl, adItem.webUrl, adItem.webTitle))
                                    .build()
                            // The downloader keys the binding by the button's hashCode; setting
                            // downloading tells cancel that there is a binding to remove.
                            AdDownloadConfig.getDownloader().bind(it.hashCode(), statusListener, mDownloadModel)
                            downloading = true
                        }
                    } else {
                        // Buttons of non-app ads get a full progress value of 1.0.
                        adView?.button?.setProgress(1.0f)
                    }
                }
            }
        }
    }

    /**
     * Returns the handle at once; the ad arrives later through onSuccess2, and onFailure2 only
     * logs. The "pull" event is sent with id 0 because no ad is known yet.
     */
    fun requestAd(context: Context, converter: (adItem: AdItem) -> AdViewHolder): AdHandle {
        val handle = AdHandle(this)
        this.converter = converter

        PageReporter.getInstance().sendMapEvent(
                if (adFrom == "photo_setting") "setting_advertisement" else "album_advertisement",
                AdEventBuilder.buildEventMap("pull", 0L, adFrom)
        )

        TTNetServiceImpl.sharedInstance.updateIgnoreAddCommonParamsList(baseHost, false)
        // The full request URL is url followed by the placement query string from AdParamsBuilder.
        val scene = HttpScene(url + buildRequestUrl(context), null)
        NetworkManager.getInstance().requestAsync(scene, this)
        return handle
    }

    /**
     * All five views share this helper as listener and carry the item as tag, which onClick reads
     * back with a cast.
     */
    private fun attachClickListeners(adViewHolder: AdViewHolder?, adItem: AdItem) {
        adViewHolder?.let {
            it.layout?.apply {
                setOnClickListener(this@GalleryBannerAdHelper)
                tag = adItem
            }
            it.thumbnail?.apply {
                setOnClickListener(this@GalleryBannerAdHelper)
                tag = adItem
            }
            it.title?.apply {
                setOnClickListener(this@GalleryBannerAdHelper)
                tag = adItem
            }
            it.description?.apply {
                setOnClickListener(this@GalleryBannerAdHelper)
                tag = adItem
            }
            it.button?.apply {
                setOnClickListener(this@GalleryBannerAdHelper)
                tag = adItem
            }
        }
    }

    /**
     * A button tap on an app ad without openUrl starts the download and returns, so neither the
     * click log nor openAd runs for it. Any other button tap is logged as area "blank" and opens
     * the ad. A "video_image" tap is logged as "video" for a video ad and as "image" otherwise.
     */
    override fun onClick(v: View) {
        val adItem = v.tag as AdItem

        PageReporter.getInstance().sendMapEvent(
                if (adFrom == "photo_setting") "setting_advertisement" else "album_advertisement",
                AdEventBuilder.buildEventMap("click", adItem.id, adFrom)
        )

        var clickArea = mIClickRefer.getClickArea(v)

        if (clickArea == "button") {
            clickArea = "blank"
            if (isAppAd(adItem) && TextUtils.isEmpty(adItem.openUrl)) {
                startDownload()
                return
            }
        }

        if (clickArea == "video_image") {
            clickArea = if (isVideoAd(adItem)) "video" else "image"
        }

        AppLog.onEvent(v.context, "umeng", getTag(), "click", adItem.id, 0, AdEventBuilder.buildLogEvent(clickArea, adItem.logExtra))
        openAd(v.context, adItem)
    }

    /**
     * Precedence is openUrl first, then a video ad with complete parameters, then a web URL. An
     * item with an empty type does nothing.
     */
    private fun openAd(context: Context, adItem: AdItem?) {
        if (adItem == null || TextUtils.isEmpty(adItem.type)) {
            return
        }

        if (!TextUtils.isEmpty(adItem.openUrl)) {

            var openUrl = adItem.openUrl!!

            // sslocal 链接改用本应用的 scheme 打开
            if (openUrl.startsWith("$sslocalScheme:")) {
                openUrl = ulikeScheme + openUrl.substring(sslocalScheme.length)
            }

            var openResult = false
            try {
                val url = Uri.parse(openUrl)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(url)
                // The activity starts only when an installed app resolves the intent; otherwise
                // openResult stays false and the web fallback below is tried.
                if (ToolUtils.isInstalledApp(context, intent)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    openResult = true
                    Logger2.info(TAG, "open by scheme")
                }
            } catch (e: Exception) {
                openResult = false
                Logger2.error(TAG, "error at tryOpenByScheme :${e.message}")
            }

            // Runs when the scheme did not open, whether because no app resolved it or because
            // parsing or starting threw. Nothing opens if webUrl is also empty.
            if (!openResult && !TextUtils.isEmpty(adItem.webUrl)) {
                val bundle = AdWebViewBrowserFragment.ArgumentsBuilder(adItem.id, adItem.logExtra, adItem.webUrl).buildArguments()
                val intent = Intent()
                intent.setAction("com.garreza.plus.open.web.webjs.WebJSActivity")
                intent.setPackage(context.getPackageName())
                intent.putExtra(bundleKey, bundle)
                intent.putExtra(titleKey, adItem.webTitle)
                intent.putExtra(webViewKey, true)
                intent.putExtra("need_go_main", false)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }

            // "open_url_h5" is logged whenever the scheme did not open, including the case where
            // no web page was launched either.
            val openType = if (openResult) {
                "open_url_app"
            } else {
                "open_url_h5"
            }

            AppLog.onEvent(context, "umeng", getTag(), openType, adItem.id, 0, AdEventBuilder.buildLogEvent("", adItem.logExtra))

            if (openResult) {
                // After 5000 ms, a background app state counts as "deeplink_success" and a
                // foreground state as "deeplink_failed".
                handler.postDelayed({
                    val success = if (ActivityStack.isInBackground) {
                        "deeplink_success"
                    } else {
                        "deeplink_failed"
                    }
                    AppLog.onEvent(context, "umeng", getTag(), success, adItem.id, 0, AdEventBuilder.buildLogEvent("", adItem.logExtra))
                }, 5000)
            }
            // Returning here keeps the "detail_show" event below out of the openUrl path.
            return
        }

        // hasVideoParams is checked first so that the non-null assertions below cannot throw.
        if (isVideoAd(adItem) && hasVideoParams(adItem)) {
            val intent = Intent(context, AdVidWebActivity::class.java)
            // This branch runs only when logExtra, webTitle, videoId, progressType, endType and
            // webUrl are all non-null.
            intent.putExtra("video_model", VideoAdParams(
                    adItem.id,
                    adItem.logExtra!!,
                    adItem.webTitle!!,
                    adItem.videoInfo!!.videoId!!,
                    adItem.videoInfo!!.progressType!!,
                    adItem.videoInfo!!.endType!!,
                    adItem.webUrl!!
            ))
            // An app ad also receives app parameters; hasVideoParams already required a non-null
            // title for this case.
            if (isAppAd(adItem)) {
                intent.putExtra("app_model", AppAdParams(
                        adItem.title!!,
                        adItem.packageName!!,
                        adItem.downloadUrl!!,
                        "landing_ad"
                ))
            }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } else if (isWebAd(adItem)) {
            // For app ads the arguments also carry the app name, package, download URL and the
            // "landing_ad" tag.
            val bundle = AdWebViewBrowserFragment.ArgumentsBuilder(adItem.id, adItem.logExtra, adItem.webUrl).apply {
                if (isAppAd(adItem)) {
                    this.withAppAd(adItem.source, adItem.packageName, adItem.downloadUrl, "landing_ad", DownloadExtraTag.Builder().build())
                }
            }.buildArguments()
            val intent = Intent()
            intent.setAction("com.garreza.plus.open.web.webjs.WebJSActivity")
            intent.setPackage(context.getPackageName())
            intent.putExtra(bundleKey, bundle)
            intent.putExtra(titleKey, adItem.webTitle)
            intent.putExtra(webViewKey, true)
            intent.putExtra("need_go_main", false)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } else {
            // An item that has neither openUrl, nor complete video parameters, nor a web URL opens
            // nothing and logs nothing.
            return
        }

        // Logged for the video and web paths.
        AppLog.onEvent(context, "umeng", "landing_ad", "detail_show", adItem.id, 0, AdEventBuilder.buildLogEvent("landing_page", adItem.logExtra))
    }

    /**
     * Does nothing until showAdTask has built mDownloadModel for an app ad. The event config and
     * controller are each built once and then reused on later taps.
     */
    private fun startDownload() {
        if (mDownloadModel == null) {
            return
        }

        if (mDownloadEvent == null) {
            mDownloadEvent = AdDownloadEventConfig.Builder()
                    .setClickButtonTag(getTag())
                    .setClickTag(getTag())
                    .setClickStartTag(getTag())
                    .setClickPauseTag(getTag())
                    .setClickContinueTag(getTag())
                    .setClickInstallTag(getTag())
                    .setClickOpenTag(getTag())
                    .setOpenTag(getTag())
                    .setIsEnableClickEvent(true)
                    .setIsEnableCompletedEvent(true)
                    .setIsEnableNoChargeClickEvent(true)
                    .build()
        }

        if (mDownloadController == null) {
            mDownloadController = AdDownloadController.Builder()
                    .setLinkMode(0)
                    .setDownloadMode(0)
                    .setIsEnableMultipleDownload(true)
                    .setDowloadChunkCount(3)
                    .setIsEnableBackDialog(true)
                    .setIsAddToDownloadManage(true)
                    .build()
        }

        AdDownloadConfig.getDownloader().action(mDownloadModel!!.downloadUrl, 2, mDownloadEvent, mDownloadController)
    }

    fun createAdView(parent: ViewGroup, adItem: AdItem, contentView: View?): AdViewHolder? {
        return mADBannerView.createAdView(parent, adItem, contentView)
    }

    /**
     * Called by AdHandle.resume to rebind the current button after a cancel or unbind. It needs a
     * held view, a held button and a built model, and otherwise returns.
     */
    private fun bindDownloadButton() {
        if (adView == null || adView?.button == null || mDownloadModel == null) {
            return
        }
        AdDownloadConfig.getDownloader().bind(adView!!.button!!.hashCode(), statusListener, mDownloadModel)
        downloading = true
    }

    /**
     * Checks every field that the video branch of openAd asserts as non-null. The title is
     * required only when the item is also an app ad, because only then does openAd read it.
     */
    private fun hasVideoParams(adItem: AdItem): Boolean {
        val videoInfo = adItem.videoInfo ?: return false
        return adItem.logExtra != null && adItem.webTitle != null && adItem.webUrl != null
                && videoInfo.videoId != null && videoInfo.progressType != null && videoInfo.endType != null
                && (!isAppAd(adItem) || adItem.title != null)
    }

    private fun buildRequestUrl(context: Context): String {
        return AdParamsBuilder.buildQueryString(context, adFrom)
    }

    private fun parseAds(jsonObject: JSONObject): List<AdItem>? {
        return AdResponseParser.parseAdItems(jsonObject)
    }

    /**
     * A null body is ignored. Each response replaces adItems. The task is posted only while
     * converter is set, so a handle cancelled before the response shows nothing. If parsing throws
     * JSONException, adItems keeps its previous value and nothing is posted.
     */
    override fun onSuccess2(scene: HttpScene?, jsonObject: JSONObject?) {
        try {
            jsonObject?.let {
                adItems = parseAds(it)
                if (converter != null) {
                    handler.post(showAdTask)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * A failed request only logs its body; no view is shown and the handle stays usable.
     */
    override fun onFailure2(scene: HttpScene?, jsonObject: JSONObject?) {
        Logger2.error(TAG, "message:${jsonObject}")
    }

    /**
     * The result is used as the log tag for click, open and download events. An unknown placement
     * gives an empty tag.
     */
    fun getTag(): String {
        return when (adFrom) {
            "photo" -> {
                "detail_ad"
            }
            "photo_setting" -> {
                "setting_ad"
            }
            "photo_album" -> {
                "album_catalog_ad"
            }
            else -> {
                ""
            }
        }
    }

    interface AdViewCreator {
        fun createView(adItem: AdItem?): AdViewHolder
    }

    /**
     * AdHandle.attachView and prepare, and this helper's createAdView, all forward to this
     * interface.
     */
    interface BannerAdView {
        fun createAdView(parent: ViewGroup, adItem: AdItem, contentView: View?): AdViewHolder?
        fun attachView(container: ViewGroup, contentView: View?)
        fun prepare(context: Context)
    }

    /**
     * Each callback updates the current adView's button, so once cancel clears adView the
     * callbacks change nothing. Every state except active download sets the progress to full.
     */
    inner class DownloadStatusListener : DownloadStatusChangeListener {
        override fun onIdle() {
            adView?.button?.let {
                it.setProgress(1f)
                it.setText(R.string.ad_action_download)
            }
        }

        override fun onDownloadActive(shortInfo: DownloadShortInfo, percent: Int) {
            adView?.button?.let {
                // For example percent 37 shows "37%" and sets the progress to 0.37.
                it.setText(percent.toString() + "%")
                it.setProgress(percent / 100f)
            }
        }

        override fun onDownloadPaused(shortInfo: DownloadShortInfo, percent: Int) {
            adView?.button?.let {
                it.setText(R.string.ad_action_pause)
                it.setProgress(1f)
            }
        }

        override fun onDownloadFailed(shortInfo: DownloadShortInfo) {
            adView?.button?.let {
                it.setText(R.string.ad_action_redownload)
                it.setProgress(1f)
            }
        }

        override fun onDownloadFinished(shortInfo: DownloadShortInfo) {
            adView?.button?.let {
                it.setText(R.string.ad_action_install)
                it.setProgress(1f)
            }
        }

        override fun onDownloadStart(downloadModel: DownloadModel, downloadController: DownloadController?) {
        }

        override fun onInstalled(shortInfo: DownloadShortInfo) {
            adView?.button?.let {
                it.setText(R.string.ad_action_open)
                it.setProgress(1f)
            }
        }
    }


}
