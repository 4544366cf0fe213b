package com.garreza.plus.libadbanner.advideoweb

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.ss.android.adwebview.download.AdWebViewBrowserFragment
import com.ss.android.adwebview.download.DownloadExtraTag
import com.ss.android.common.applog.AppLog
import com.ss.android.videoweb.sdk.IAdEventListener
import com.ss.android.videoweb.sdk.IAdWebFragment
import com.ss.android.videoweb.sdk.VideoWebAd
import com.ss.android.videoweb.sdk.VideoWebModel
import com.ss.android.videoweb.sdk.fragment.VideoWebAdFragment
import org.json.JSONObject

/**
 * Video ad page of the banner ads: plays the ad's video (VideoWebAdFragment) over its landing
 * page (SampleAdWebFragment, with the download button when "app_model" names an app). Started by
 * GalleryBannerAdHelper with the "video_model" extra; without it the page closes.
 */
class AdVidWebActivity : FragmentActivity() {

    private var webFragment: SampleAdWebFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val video = intent.getSerializableExtra("video_model") as? VideoAdParams
        if (video == null) {
            finish()
            return
        }
        val app = intent.getSerializableExtra("app_model") as? AppAdParams

        val builder = AdWebViewBrowserFragment.ArgumentsBuilder(video.adId, video.logExtra, video.webUrl)
        if (app != null) {
            builder.withAppAd(app.appName, app.packageName, app.downloadUrl, app.eventTag, DownloadExtraTag.Builder().build())
        }
        val web = SampleAdWebFragment()
        web.arguments = builder.buildArguments()
        webFragment = web

        VideoWebAd.init(object : IAdEventListener {
            override fun onAdEvent(context: Context, tag: String, label: String, adId: Long, eventId: Long, logExtra: JSONObject?) {
                AppLog.onEvent(context, "umeng", tag, label, adId, eventId, logExtra)
            }
        })
        VideoWebAd.setAdWebFragment(object : IAdWebFragment() {
            override fun getAdWebFragment(): Fragment = web

            override fun getAdWebView(): WebView? = web.adWebView

            override fun onBackPressed(): Boolean = web.onBackPressed()

            override fun onDestroy() {}
        })
        val width = resources.displayMetrics.widthPixels
        // The video fills the width at 16:9 until the player knows its own size.
        VideoWebAd.setData(VideoWebModel(video.adId, video.logExtra, video.webTitle, video.videoId, width, width * 9 / 16))

        val container = FrameLayout(this)
        container.id = View.generateViewId()
        setContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(container.id, VideoWebAdFragment()).commit()
        }
    }

    override fun onBackPressed() {
        if (webFragment?.onBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }
}
