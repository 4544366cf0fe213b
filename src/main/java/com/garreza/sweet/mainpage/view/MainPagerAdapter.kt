/*
 * Shows a looping banner carousel in a ViewPager, built from PageInfo entries whose time window
 * covers the current moment. refreshBannerData filters the entries, and loadImages seeds
 * pageItemsMap with null slots and starts async image loads. Each BannerImageCallback stores a
 * finished view and calls refreshPageItems, which rebuilds pageItems in list order. A 50 ms
 * delayed message falls back to one default picture unless a load finished first and cleared
 * autoPlayEnabled. With two or more pages, getCount adds two extra positions so toRealPosition can
 * wrap the ends.
 */
package com.garreza.sweet.mainpage.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.support.v4.view.PagerAdapter
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.garreza.sweet.mainpage.R
import com.garreza.sweet.mainpage.manager.DataManager
import com.garreza.sweet.mainpage.manager.MainPageManager
import com.garreza.sweet.mainpage.model.PageInfo
import com.lm.components.imageload.ImageLoadCallback
import com.lm.components.imageload.ImageLoaderProvider
import com.lm.components.utils.ClickThrottle

class MainPagerAdapter(list: List<PageInfo>, val context: Context, private val autoPlayHandler: Handler) : PagerAdapter() {

    /**
     * Replaced by refreshBannerData; its order decides the page order in refreshPageItems.
     */
    var list = list
    var actionListener: AdapterListener? = null
    private var usingDefaultPicture = false
    /**
     * Source views for the pages; createPagerItem copies their drawable and pageInfo instead of
     * attaching them.
     */
    private val pageItems = mutableListOf<MPPagerItem>()
    /**
     * Keyed by PageInfo, with null until that entry's image loads; entries that compare equal
     * share one slot.
     */
    private val pageItemsMap = LinkedHashMap<PageInfo, MPPagerItem?>()
    private val autoPlayMessage = 1
    private var autoPlayEnabled = true
    /**
     * Created on the constructing thread's looper; returning false lets the Handler's own
     * handleMessage also run.
     */
    private val autoPlayLoopHandler = Handler(Handler.Callback {
        if (autoPlayEnabled) {
            showDefaultPicture()
        }
        false
    })

    init {
        // actionListener is still null here, so any onPagesUpdated reached synchronously from
        // construction is not delivered.
        refreshBannerData()
    }

    private fun loadImages() {
        if (list.isEmpty()) {
            showDefaultPicture()
        } else {
            pageItemsMap.clear()
            val pre = LinkedHashMap<PageInfo, MPPagerItem?>()
            list.forEach {
                pre[it] = null
            }
            pageItemsMap.putAll(pre)

            // 延迟50毫秒后，如果图片还未加载完成，则显示默认图片
            autoPlayEnabled = true
            // If no callback clears autoPlayEnabled within 50 ms, the handler switches to the
            // default picture.
            autoPlayLoopHandler.sendEmptyMessageDelayed(autoPlayMessage, 50)

            Log.d("MPPagerAdapter", "        ---  load images  ---       ")

            pageItemsMap.keys.forEach {
                // Entries with an empty image never get a view, so refreshPageItems skips them.
                if (it.image.isNotEmpty()) {
                    Log.d("MPPagerAdapter", "start load  ".plus(it.image))
                    ImageLoaderProvider.getImageLoader().loadUriImage(context, it.image, BannerImageCallback(it, this))
                }
            }
        }
    }

    private fun showDefaultPicture() {
        // 使用默认图片
        Log.d("MPPagerAdapter", "use Default picture")
        autoPlayEnabled = false
        usingDefaultPicture = true
        pageItems.clear()
        val pagerItem = MPPagerItem(context)
        pagerItem.setImageResource(R.drawable.home_img_banner_q)
        MainPageManager.reportEntrance("position0", MainPageManager.getBrandLabel())
        pageItems.add(pagerItem)

        notifyDataSetChanged()
    }

    fun refreshPageItems() {
        // The values include null slots, so this branch is taken only when the map has no keys at
        // all.
        if (pageItemsMap.values.toMutableList().isEmpty()) {
            showDefaultPicture()
        } else {
            usingDefaultPicture = false
            // Clearing the flag makes a still-pending 50 ms message do nothing.
            autoPlayEnabled = false
            pageItems.clear()
            list.forEach {
                if (pageItemsMap[it] != null) {
                    pageItems.add(pageItemsMap[it]!!)
                }
            }

            Log.d("MPPagerAdapter", "use Settings")
            notifyDataSetChanged()
        }
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        // Reports the number of real pages, not the padded getCount value.
        actionListener?.onPagesUpdated(pageItems.size, usingDefaultPicture)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        // Example: 3 pages give 5 positions, one extra at each end for wrapping.
        return if (pageItems.size >= 2) pageItems.size + 2 else pageItems.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A new view is built each time because one real page can sit at two positions, and a View
        // may have only one parent.
        val item = createPagerItem(toRealPosition(position))
        container.addView(item)
        return item
    }

    private fun toRealPosition(position: Int): Int {
        // With 3 pages, positions 0,1,2,3,4 map to 2,0,1,2,0; below 2 pages the position passes
        // through unchanged.
        return if (pageItems.size < 2) position else {
            when {
                position == 0 -> pageItems.size - 1 // 首自动选择末
                position == pageItems.size - 1 + 2 -> 0 // 当选择到第size+1位的时候，自动跳转到第0位
                else -> position - 1
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as MPPagerItem)
    }

    private fun createPagerItem(position: Int): MPPagerItem {
        val item = MPPagerItem(context)
        item.setImageDrawable(pageItems[position].drawable)
        item.pageInfo = pageItems[position].pageInfo
        item.setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            item.pageInfo?.let {
                MainPageManager.reportClickEntrance("position0", it.project_name)
                if (it.applink.isNotEmpty()) {
                    actionListener?.onAppLinkClick(it.applink, it.deeplink, it.project_name)
                } else if (it.deeplink.isNotEmpty()) {
                    actionListener?.onDeeplinkClick(it.deeplink, it.project_name)
                }
            }
        }
        return item
    }

    fun refreshBannerData() {
        Log.d("MPPagerAdapter", "update")
        // Epoch seconds; an entry is kept when start_time <= now <= end_time, inclusive at both
        // ends.
        val time = System.currentTimeMillis() / 1000
        val list = DataManager.mainPageData?.bg ?: emptyList<PageInfo>()
        val useList = mutableListOf<PageInfo>()
        list.forEach {
            if (it.start_time <= time && it.end_time >= time) {
                useList.add(it)
            }
        }

        this.list = useList
        loadImages()
    }

    fun getProjectNameAt(position: Int): String {
        val real = toRealPosition(position)
        // toRealPosition can return an out-of-range index when there are fewer than 2 pages, so
        // the brand label covers that case.
        return if (real in 0 until pageItems.size) {
            pageItems[real].pageInfo?.project_name ?: MainPageManager.getBrandLabel()
        } else {
            MainPageManager.getBrandLabel()
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the ViewPager recreate every page after each notifyDataSetChanged.
        return POSITION_NONE
    }

    interface AdapterListener {
        fun onAppLinkClick(appLink: String, deeplink: String, projectName: String)

        fun onDeeplinkClick(deeplink: String, projectName: String)

        fun onPagesUpdated(count: Int, usingDefaultPicture: Boolean)
    }

    class BannerImageCallback(private val info: PageInfo, private val adapter: MainPagerAdapter) :

        ImageLoadCallback {
        override fun onFailed() {
            Log.d("MPPagerAdapter", "load fail")
        }

        override fun onBitmapLoaded(url: String, bitmap: Bitmap) {
            if (bitmap.isRecycled) {
                return
            }

            // Works on a copy made with the same config and mutability, rather than on the bitmap
            // the loader passed in.
            val bitmap = bitmap.copy(bitmap.config!!, bitmap.isMutable)

            // 当从网络获取到bitmap时，重新刷新adapter
            val imgCurrent = MPPagerItem(adapter.context)
            imgCurrent.setImageBitmap(bitmap)
            imgCurrent.pageInfo = info
            imgCurrent.setOnClickListener {
                if (ClickThrottle.isFastClick()) {
                    return@setOnClickListener
                }
                MainPageManager.reportClickEntrance(
                    "position0",
                    info.project_name
                )
                if (info.applink.isNotEmpty()) {
                    adapter.actionListener?.onAppLinkClick(info.applink, info.deeplink, info.project_name)
                } else if (info.deeplink.isNotEmpty()) {
                    adapter.actionListener?.onDeeplinkClick(info.deeplink, info.project_name)
                }
            }
            // Fills this entry's null slot; because the rebuild follows list order, pages appear
            // as their loads complete.
            adapter.pageItemsMap[info] = imgCurrent
            adapter.refreshPageItems()
        }

    }
}
