/*
 * Shows the home overlay: a looping banner `ViewPager`, four fixed item slots, a shutter button
 * and fade animations, all inside one `ConstraintLayout`. The constructor inflates the layout and
 * then runs `setupPager`, `initView` and `initListener` in that order. That order matters because
 * listeners are attached to the slots that `initView` collects. Banner and slot content come from
 * `DataManager.mainPageData`, with `DataManager.defaultItems` as the local fallback. Clicks go out
 * through `mainPageAction` or `mainPageController`, and exposures and clicks go to
 * `MainPageReporter`. `show` and `hide` start and stop the auto-scroll `Handler` and toggle
 * `interceptTouch`, which decides whether children receive touches.
 */
package com.garreza.sweet.mainpage.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import com.garreza.sweet.mainpage.MainPageCallbacks as MainPageController
import com.garreza.sweet.mainpage.R
import com.garreza.sweet.mainpage.manager.DataManager
import com.garreza.sweet.mainpage.manager.MainPageManager as MainPageReporter
import com.garreza.sweet.mainpage.model.PageBtnInfo
import com.garreza.sweet.mainpage.util.SizeHelper
import com.lm.components.imageload.ImageLoadCallback
import com.lm.components.imageload.ImageLoaderProvider
import com.lm.components.utils.ClickThrottle
import kotlinx.android.synthetic.main.layout_main_page.view.*

class MainPageView : ConstraintLayout {

    // Becomes true only at the end of `setupPager`, so scroll-state callbacks fired while the
    // adapter is being attached are ignored.
    private var pagerReady = false
    private var mainPageAction : MainPageController.MainPageAction? = null
    private var mainPageController : MainPageController? = null
    private var pagerAdapter : MainPagerAdapter? = null

    fun getMainPageController(): MainPageController? {
        return mainPageController
    }

    fun setMainPageController(mainPageController: MainPageController?) {
        this.mainPageController = mainPageController
    }

    // While true, `onInterceptTouchEvent` takes every touch away from the children. It starts
    // true, so nothing inside is clickable until `show` runs or a fade-in ends.
    private var interceptTouch = true
    fun getMainPageAction(): MainPageController.MainPageAction? {
        return mainPageAction
    }

    fun setMainPageAction(mainPageAction: MainPageController.MainPageAction?) {
        this.mainPageAction = mainPageAction
    }

    private val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.mainpagefadein)
    private val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.mainpagefadeout)

    // Filled in `initView` in slot order. Each slot's index selects its `defaultItems` entry and
    // its `positionKey`, so `defaultItems` needs an entry for each of the four slots.
    private val pagerItems = mutableListOf<MPPagerItem>()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int,
    ) : super(context, attributeSet, defStyle) {
        // Must come first, because the synthetic view properties used by the following calls
        // resolve children of this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_main_page, this)
        setupPager()
        initView()
        initListener()
    }

    // 中间运营位切换的图片控制
    private fun setupPager() {
        // With no data the adapter gets an empty list. `autoScrollHandler` is already set here
        // because property initializers run before the constructor body.
        pagerAdapter = MainPagerAdapter(DataManager.mainPageData?.bg ?: mutableListOf(), context, autoScrollHandler)
        view_pager_main_page.adapter = pagerAdapter
        pagerAdapter?.actionListener = object : MainPagerAdapter.AdapterListener{
            override fun onDeeplinkClick(deeplink: String, reportName: String) {
                mainPageAction?.onDeeplink(deeplink, reportName)
            }

            override fun onAppLinkClick(appUrl: String, deeplink: String, reportName: String) {
                mainPageAction?.onAppUrl(appUrl, deeplink, reportName)
            }

            // Index 0 and the last index are copies of real pages, so with two or more pages the
            // pager is moved to index 1, the first real page.
            override fun onPagesUpdated(pageCount: Int, requestFinish: Boolean) {
                page_indicator_circle.setCircleCount(pageCount)
                page_indicator_circle.setSelectPosition(view_pager_main_page.currentItem)
                // 实际运营位数量大于1时切换到真实第一个位置
                if(pageCount >= 2 && view_pager_main_page.currentItem != 1) {
                    view_pager_main_page.setCurrentItem(1,false)
                }
                // The 500 ms delayed exposure is sent only when `requestFinish` is false and the
                // view is visible. It is skipped when the name equals
                // `MainPageReporter.entranceProject`.
                postDelayed({
                    if(!requestFinish && visibility == View.VISIBLE) {
                        val reportName = pagerAdapter?.getProjectNameAt(view_pager_main_page.currentItem) ?: MainPageReporter.getBrandLabel()
                        if(reportName != MainPageReporter.entranceProject) MainPageReporter.reportEntrance("position0", reportName)
                    }
                }, 500)
                startAutoScroll()
            }

        }
        view_pager_main_page.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                if(!pagerReady) return
                when(state) {
                    // The wrap-around happens on idle. For example, with count 5 (three real pages
                    // plus two copies), landing on 0 jumps to 3 and landing on 4 jumps to 1, both
                    // without animation, so the loop looks endless.
                    ViewPager.SCROLL_STATE_IDLE -> {
                        if(pagerAdapter == null) return
                        // 实际运营位数量小于等于1，不用切换位置
                        if(pagerAdapter!!.count >= 2) {
                            if(view_pager_main_page.currentItem == 0) view_pager_main_page.setCurrentItem(pagerAdapter!!.count - 2, false)
                            if(view_pager_main_page.currentItem == pagerAdapter!!.count - 1) view_pager_main_page.setCurrentItem(1, false)
                        }
                        startAutoScroll()
                    }
                    // Auto-scroll pauses while the user drags and is rescheduled by the next idle
                    // state.
                    ViewPager.SCROLL_STATE_DRAGGING -> stopAutoScroll()
                    else -> { }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            override fun onPageSelected(position: Int) {
                Log.d("report", "select $position")
                // The edge copies do not move the indicator or report an exposure.
                if(position == 0 || (pagerAdapter != null && position == pagerAdapter!!.count - 1)) return // 当前item为左右两侧的假的第一个，不要显示点的指示状态
                page_indicator_circle.setSelectPosition(position)
                if(visibility == View.VISIBLE) {
                    val reportName = pagerAdapter?.getProjectNameAt(position) ?: MainPageReporter.getBrandLabel()
                    MainPageReporter.reportEntrance("position0", reportName)
                }
            }

        })
        pagerReady = true
    }

    private fun initView() {
        pagerItems.add(middle_op_item1)
        pagerItems.add(middle_op_item2)
        pagerItems.add(middle_op_item3)
        pagerItems.add(middle_op_item4)
        bindItems()
        // When the main page is not enabled, margins are adjusted. The pager gets a negative top
        // margin of 40 dp that pulls it upward, plus a matching bottom margin.
        if(!MainPageController.isMainPageEnabled()) {
            // 适配机型
            val viewPagerlayoutPara = (view_pager_main_page.layoutParams as RelativeLayout.LayoutParams).apply {
                topMargin = -SizeHelper.dpToPx(40.0f)
                bottomMargin = SizeHelper.dpToPx(40.0f)
            }
            view_pager_main_page.layoutParams = viewPagerlayoutPara

            val logoParams = (logo.layoutParams as LayoutParams).apply {
                topMargin = SizeHelper.dpToPx(25.0f)
            }
            logo.layoutParams = logoParams

            val shutterParams = (im_shutter_btn_home.layoutParams as LayoutParams).apply {
                bottomMargin = SizeHelper.dpToPx(6.0f)
            }
            im_shutter_btn_home.layoutParams = shutterParams

            val bottomOpBarParams = (middle_op_bar.layoutParams as LayoutParams).apply {
                bottomMargin = SizeHelper.dpToPx(139.0f)
            }
            middle_op_bar.layoutParams = bottomOpBarParams
        }
    }

    private fun initListener() {
        im_shutter_btn_home.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // `ClickThrottle` drops rapid repeat taps before anything is reported.
                if(ClickThrottle.isFastClick()) return
                MainPageReporter.reportClickEntrance("publisher","首页拍摄按钮")
                MainPageReporter.reportPublisherTab()
                mainPageController?.finishLoading(false)
            }

        })
        pagerItems.forEachIndexed { index, item ->
            item.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if(ClickThrottle.isFastClick()) return
                    // A null `btnInfo` means the slot shows its local placeholder, so the deeplink
                    // and name come from `defaultItems[index]`. Otherwise the deeplink is opened
                    // only when non-empty, but the click is reported either way.
                    val btnInfo = item.btnInfo
                    if(btnInfo == null){
                        dispatchItemClick(index)
                        MainPageReporter.reportClickEntrance(MainPageReporter.positionKey(index), DataManager.defaultItems[index].project_name)
                    } else {
                        if(btnInfo.deeplink.isNotEmpty()) {
                            mainPageAction?.onDeeplink(btnInfo.deeplink, btnInfo.project_name)
                        }
                        MainPageReporter.reportClickEntrance(MainPageReporter.positionKey(index), btnInfo.project_name)
                    }
                }
            })
        }
        fadeInAnimation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationEnd(animation: Animation?) {

                // Only the end of a fade-in releases interception. A fade-out leaves touches
                // blocked until the next `show`.
                interceptTouch = false
            }

            override fun onAnimationStart(animation: Animation?) {
                interceptTouch = true
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
                interceptTouch = true

            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
    }

    // Used when a slot has no server info, so the click falls back to the local default entry for
    // that index.
    private fun dispatchItemClick(index:Int) {
        // 运营位按钮没有返回信息，本地兜底
        mainPageAction?.onDeeplink(DataManager.defaultItems[index].deeplink, DataManager.defaultItems[index].project_name)
    }
    private var firstShown = true
    fun show(alpha: Boolean) {
        // Cleared at once so a `show` without animation is touchable immediately. With `alpha`,
        // the fade-in start sets it back to true until the animation ends.
        interceptTouch = false
        if (alpha) this.startAnimation(fadeInAnimation)
        MainPageReporter.reportHomePageShow()
        // On the first show the exposures were already sent by `bindItem` during construction.
        // Later shows re-report the current banner page and all four slots.
        if(!firstShown) {
            // Elvis binds tighter than `>`, so this reads `(count ?: 0) > 0`, and a null adapter
            // skips the banner report.
            if(view_pager_main_page.adapter?.count ?: 0 > 0) {
                val reportName = pagerAdapter?.getProjectNameAt(view_pager_main_page.currentItem) ?: MainPageReporter.getBrandLabel()
                MainPageReporter.reportEntrance("position0", reportName)
            }
            pagerItems.forEachIndexed { index, item ->
                val reportKey = MainPageReporter.positionKey(index)
                val reportName = item.btnInfo?.project_name ?: DataManager.defaultItems[index].project_name
                MainPageReporter.reportEntrance(reportKey, reportName)
            }
        }
        firstShown = false
        startAutoScroll()
    }

    fun hide(alpha: Boolean) {
        interceptTouch = true
        if (alpha) this.startAnimation(fadeOutAnimation)
        stopAutoScroll()
    }
    companion object {
        // 自动滚动
        const val MSG_AUTO_SCROLL = 1
        const val AUTO_SCROLL_DELAY = 5000L
    }

    // Each message advances the pager by one page with smooth scrolling. The modulo keeps the
    // index in range, e.g. count 5 and current 4 gives 0. The next message is not queued here; it
    // is queued by `startAutoScroll` when the scroll state returns to idle. Returning false lets
    // the `Handler`'s own `handleMessage` run as well.
    private val autoScrollHandler: Handler = Handler { _ ->
        pagerAdapter?.count?.let {
            if(it >0) {
                view_pager_main_page.setCurrentItem((view_pager_main_page.currentItem + 1) % it)
            }
        }
        false
    }

    fun startAutoScroll(){
        // Removing first keeps at most one scroll message pending.
        autoScrollHandler.removeMessages(MSG_AUTO_SCROLL)
        // Reads as `(count ?: 1) > 1`, so scrolling is scheduled only with two or more pages and
        // only while visible. A null adapter never scrolls.
        if (pagerAdapter?.count ?: 1 > 1 &&  visibility == View.VISIBLE) autoScrollHandler.sendEmptyMessageDelayed(
            MSG_AUTO_SCROLL,
            AUTO_SCROLL_DELAY
        )
    }

    fun stopAutoScroll() {
        autoScrollHandler.removeMessages(MSG_AUTO_SCROLL)
    }
    fun refreshPager(){
        // Runs the refresh later on the view's message queue rather than inside the caller's
        // current work.
        post{
            pagerAdapter?.refreshBannerData()
            bindItems()
        }
    }

    private fun bindItems() {
        pagerItems.forEachIndexed { index, item ->
            try {
                // A slot with no entry in the data gets null and shows the placeholder. The catch is
                // per slot, so the remaining slots are still bound.
                val btnInfo = DataManager.mainPageData?.items?.getOrNull(index)
                bindItem(index, btnInfo, item)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    private fun bindItem(
        index: Int,
        btnInfo: PageBtnInfo?,
        item: MPPagerItem,
    ) {

        // 首次显示且没有运营位图片时，只上报占位图
        if(firstShown && (btnInfo?.image.isNullOrEmpty()) ) {
            MainPageReporter.reportEntrance(MainPageReporter.positionKey(index), DataManager.defaultItems[index].project_name)
            return
        }

        // 跟当前这个位置已经展示的图对比，如果一致，不做处理
        if (btnInfo == item.btnInfo) {
            return
        }

        // 无运营位，使用本地占位图
        if(btnInfo?.image.isNullOrEmpty()) {
            item.setImageResource(DataManager.defaultItems[index].imageRes)
            MainPageReporter.reportEntrance(MainPageReporter.positionKey(index), DataManager.defaultItems[index].project_name)
            item.btnInfo = null
            return
        }
        // 有运营位，在图片加载成功后上报运营位
        ImageLoaderProvider.getImageLoader().loadUriImage(context, btnInfo.image, object : ImageLoadCallback{
            override fun onBitmapLoaded(url: String, bitmap: Bitmap) {
                if(bitmap.isRecycled) return
                // The slot is given its own copy of the bitmap rather than the loader's instance.
                val copied = bitmap.copy(bitmap.config!!, bitmap.isMutable)
                item.setImageBitmap(copied)
                item.btnInfo = btnInfo
                MainPageReporter.reportEntrance(MainPageReporter.positionKey(index), btnInfo.project_name)
            }
            override fun onFailed() {
            }
        })
    }

    // Returning true routes the gesture to this view's `onTouchEvent` instead of the children.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if(interceptTouch) return true
        return super.onInterceptTouchEvent(ev)
    }

    // Always consuming touches means nothing passes through to views behind this overlay.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Back hides the view by setting it to `GONE` and consumes the key. This path does not
            // call `hide`.
            KeyEvent.KEYCODE_BACK -> {
                visibility = View.GONE
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
