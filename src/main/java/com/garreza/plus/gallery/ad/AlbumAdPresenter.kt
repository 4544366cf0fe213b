/*
 * Builds a banner ad inside a parent ViewGroup, removes it again, and reports show, cancel and
 * show_over events along the way. createAdView inflates and fills the layout, pushes the anchor
 * view down and records the shown item, start time and media type. attachView later removes the
 * banner, restores the anchor margin and logs how long it was shown. prepare logs the same
 * show_over event without touching any views. Both clear adItem, so once one of them has logged
 * show_over, the other does not log it again for that item.
 */
package com.garreza.plus.gallery.ad

import android.content.Context
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.garreza.plus.gallery.R
import com.garreza.plus.datareport.common.PageReporter
import com.garreza.plus.libadbanner.AdEventBuilder
import com.garreza.plus.libadbanner.AdItem
import com.garreza.plus.libadbanner.AdViewHolder
import com.garreza.plus.libadbanner.GalleryBannerAdHelper
import com.garreza.plus.libadbanner.ProgressButton
import com.lm.components.imageload.ImageLoaderProvider
import com.lm.components.utils.ParseUtils
import com.ss.android.common.applog.AppLog

class AlbumAdPresenter(private val adFrom : String) : GalleryBannerAdHelper.BannerAdView{

    /**
     * Taken from elapsedRealtime when the ad is shown, so the logged durations do not change if
     * the wall clock is reset.
     */
    private var startTime = 0L
    private var adItem : AdItem? = null
    private var mediaType = "image"

    override fun createAdView(parent: ViewGroup, adItem: AdItem, anchorView : View?): AdViewHolder? {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.gallery_ad_layout, parent, false)
        view.id = R.id.ad_banner_view_id
        val adTitle = view.findViewById<TextView>(R.id.ad_title)
        adTitle?.text = adItem.title
        val adDescribe =view.findViewById<TextView>(R.id.ad_description)
        adDescribe?.text = adItem.source
        val downloadBtn = view.findViewById<ProgressButton>(R.id.ad_progress_button)
        if (downloadBtn != null){
            // An empty button text hides the download button instead of showing a blank one.
            if (TextUtils.isEmpty(adItem.buttonText)){
                downloadBtn.visibility = View.GONE
            }else{
                downloadBtn.text = adItem.buttonText
            }
        }
        // The close button appears only when showClose is nonzero. Tapping it runs attachView, so
        // show_over is logged before the cancel event.
        if (adItem.showClose != 0) {
            val closeBtn = view.findViewById<Button>(R.id.ad_cancel)
            closeBtn?.visibility = View.VISIBLE
            closeBtn?.setOnClickListener {
                attachView(parent, anchorView)
                PageReporter.getInstance().sendMapEvent(AlbumAdConstants.EVENT_NAME,
                        AdEventBuilder.buildEventMap("cancel", adItem.id, adFrom))
            }
        }
        adItem.label?.let {
            val adLabel = view.findViewById<TextView>(R.id.ad_label)
            adLabel?.text = it.text
        }

        val adThumb = view.findViewById<ImageView>(R.id.ad_thumbnail)
        adItem.imageList?.let {
            // Only the first image is used, and getOrNull returns null on an empty list, so no
            // thumbnail is loaded.
            val url = it.getOrNull(0)?.url
            if(adThumb != null && !TextUtils.isEmpty(url)){
                ImageLoaderProvider.getImageLoader().loadUriIntoView(adThumb, url!!)
            }
        }
        val clickTarget = view.findViewById<View>(R.id.ad_thumbnail_click)


        // Moves the anchor view 75dp down to make room for the banner. attachView sets this back
        // to 0.
        anchorView?.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = ParseUtils.dpToPx(parent.context, 75f)
        }
        parent.addView(view)
        this.adItem = adItem
        startTime = SystemClock.elapsedRealtime()
        // Cached here so the show_over events logged later use the same media type as the show
        // event.
        mediaType = if(GalleryBannerAdHelper.isVideoAd(adItem)) "video" else "image"
        PageReporter.getInstance().sendMapEvent(AlbumAdConstants.EVENT_NAME, AdEventBuilder.buildEventMap("show", adItem.id, adFrom))
        AppLog.onEvent(parent.context, "umeng", getTag(), "show", adItem.id, 0, AdEventBuilder.buildLogEvent(mediaType, adItem.logExtra))
        return AdViewHolder(view as ViewGroup, clickTarget, adTitle, adDescribe, downloadBtn)
    }

    override fun attachView(parent: ViewGroup, anchorView: View?) {
        val thumbPreListView = parent.findViewById<RecyclerView>(R.id.thumb_preview_list_view)
        anchorView?.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = ParseUtils.dpToPx(parent.context, 0f)
        }
        // The banner is found by the id set in createAdView. If none is found, nothing is removed
        // or logged and adItem is kept.
        val adView = parent.findViewById<View>(R.id.ad_banner_view_id)
        adView?.let{
            parent.removeView(it)
            val showAdItem = adItem
            adItem = null
            // If prepare already cleared the item, the view is still removed but no second
            // show_over is logged.
            showAdItem?:let{
                return@attachView
            }
            // Integer division truncates to whole seconds, so 2500 ms becomes 2.
            val duration = (SystemClock.elapsedRealtime() - startTime)/1000
            val obj = AdEventBuilder.buildLogEvent(mediaType, showAdItem.logExtra)
            obj.put("duration", duration)
            AppLog.onEvent(parent.context, "umeng", getTag(), "show_over", showAdItem.id, 0, obj)
        }
    }
    /**
     * Logs show_over for a shown item that has not been reported yet, then clears it. The banner
     * view stays in place.
     */
    override fun prepare(context: Context) {
        this.adItem?.apply {
            val duration = (SystemClock.elapsedRealtime() - startTime)/1000
            val obj = AdEventBuilder.buildLogEvent(mediaType, this.logExtra)
            obj.put("duration", duration)
            AppLog.onEvent(context, "umeng", getTag(), "show_over", this.id, 0, obj)
        }
        adItem = null
    }

    /**
     * Maps adFrom to the log tag, for example "photo" gives "detail_ad". Any other value gives an
     * empty tag.
     */
    fun getTag() : String{

        return when (adFrom) {
            "photo_album" -> "album_catalog_ad"
            "photo" -> "detail_ad"
            else -> ""
        }
    }
}
