/*
 * Drives a floating H5 entrance button. bind() looks up the icon and button views, sets up an
 * image-load callback and a click gesture, and registers for the data-ready event. When that event
 * arrives, the refresh runnable is posted to the main thread and loads the controller's current
 * image URL into the icon. A successful load brings the button back on screen only if the listener
 * reports the entrance visible, while a failed load or hide() shifts it 1000 px left. Clicks open
 * an applink, a deeplink or a web page taken from H5EntranceController, tried in that order, and
 * onDestroy() unregisters the event listener.
 */
package com.garreza.plus.mc.preview.h5.module

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import com.garreza.plus.R
import com.garreza.plus.router.Router
import com.garreza.plus.uimodule.view.EffectsLayout
import com.garreza.plus.webjs.WebJSActivity
import com.garreza.plus.webjs.event.H5EntranceDataOkEvent
import com.garreza.sweet.common.core.FuCore
import com.garreza.sweet.common.bitmap2.ApplinkUtils
import com.garreza.sweet.sdk.event.EventCenter
import com.garreza.sweet.sdk.event.EventListener
import com.garreza.sweet.sdk.event.SdkEvent
import com.lemon.brush.file.LaunchStatsReporter
import com.lm.components.imageload.ImageLoaderProvider
import com.lm.components.imageload.ImageStateListener
import com.lm.components.imageload.fresco.FrescoImageView
import com.lm.components.utils.ClickThrottle
import com.lm.components.utils.ParseUtils
import com.lm.components.utils.StringUtils
import com.lm.components.utils.ViewDescriptionHelper

/**
 * 管理H5入口图标的加载、显示、隐藏、布局和手势交互
 */
class LayoutModule {

    var activity: Activity? = null
    /**
     * Button size in whole pixels, set by bind(); the layout methods use it as the height and as
     * the default width.
     */
    var height: Int = 0

    private var iconView: FrescoImageView? = null
    private var entranceButton: EffectsLayout? = null
    private var imageCallback: ImageStateListener? = null
    private var listener: LayoutListener? = null
    /**
     * Bound to the main looper, so refresh work posted from the event callback always runs on the
     * UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    interface LayoutListener {
        fun isEntranceVisible(): Boolean
        fun onEntranceHide()
    }

    fun setListener(listener: LayoutListener) {
        this.listener = listener
    }

    fun bind(activity: Activity, rootView: View) {
        this.activity = activity
        // getDimension returns a float pixel value, and toInt truncates it, so 119.7 becomes 119.
        this.height = activity.resources.getDimension(R.dimen.h5_btn_size).toInt()

        iconView = rootView.findViewById(R.id.h5_entrance_icon)
        entranceButton = rootView.findViewById(R.id.h5_entrance_btn)
        ViewDescriptionHelper.setViewDescription(entranceButton, "main_button_h5")

        // One callback is shared by every refresh load, so each finished load repositions the same
        // button.
        imageCallback = object : ImageStateListener {
            override fun onSuccess() {
                // A null listener counts as not visible, so the button stays off screen until a
                // listener exists and reports the entrance visible.
                if (listener?.isEntranceVisible() == true) {
                    entranceButton?.translationX = 0f
                }
            }

            override fun onLoadFailed() {
                entranceButton?.translationX = -1000f
            }
        }

        setupGestures(activity)

        // 注册数据就绪事件
        EventCenter.getInstance().register("H5EntranceDataOkEvent", eventListener)
    }

    private fun setupGestures(activity: Activity) {
        entranceButton?.setGestureLsn(object : EffectsLayout.GestureListener {
            override fun onEffectClick(): Boolean {
                // A throttled click returns false without moving the button or navigating.
                if (ClickThrottle.isThrottled()) return false

                // The button is pushed off screen before any branch runs, so it disappears
                // whichever target is opened.
                entranceButton?.translationX = -1000f

                val jumpUrl = H5EntranceController.getInstance().currentJumpUrl
                val applink = H5EntranceController.getInstance().currentApplink
                val project = H5EntranceController.getInstance().currentProject
                val deeplink = H5EntranceController.getInstance().currentDeeplink

                if (H5EntranceController.getInstance().isCurrentSurvey()) {
                    FuCore.getCore().setEntranceClicked(true)
                }

                // The applink is used only when it is non-empty and can be opened. Otherwise the
                // non-empty deeplink is tried, and if that is also missing the web page is opened.
                if (!StringUtils.isEmpty(applink) && ApplinkUtils.canOpen(applink, activity)) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(applink)))
                    val map = HashMap<String, String>()
                    map["url"] = H5EntranceController.getInstance().currentApplink
                    map["type"] = "applink"
                    H5EntranceController.getInstance().reportEventWithParams("click_h5_option", map)
                } else if (!StringUtils.isEmpty(deeplink)) {
                    val routeInfo = Router.instance.routeByUri(
                        android.net.Uri.parse(deeplink), "h5_deeplink", null
                    )
                    // If no route matches, nothing is opened, but the click event below is still
                    // reported.
                    routeInfo?.dispatch(null, null, null)
                    val map = HashMap<String, String>()
                    map["url"] = H5EntranceController.getInstance().currentDeeplink
                    map["type"] = "deeplink"
                    H5EntranceController.getInstance().reportEventWithParams("click_h5_option", map)
                } else {
                    // 跳转到 WebJS Activity 打开H5页面
                    val intent = Intent()
                    val bundle = Bundle()
                    intent.setClass(activity, WebJSActivity::class.java)
                    bundle.putString("web_js_activity_arg_page_url", jumpUrl)
                    bundle.putString("web_js_project_name", project)
                    LaunchStatsReporter.updateEnterFrom("main")
                    intent.putExtras(bundle)
                    WebJSActivity.startForResult(activity, intent, false, 14)
                    val map = HashMap<String, String>()
                    map["url"] = H5EntranceController.getInstance().currentJumpUrl
                    map["type"] = "deeplink"
                    H5EntranceController.getInstance().reportEventWithParams("click_h5_option", map)
                    // Only the web-page branch returns true; the applink and deeplink branches
                    // fall through to return false.
                    return true
                }
                return false
            }

            fun onEffectEnd() {}
        })
    }

    private val refreshRunnable = object : Runnable {
        override fun run() {
            val act = activity ?: return
            // isDestroyed exists only from API 17, so on older devices a destroyed activity is not
            // detected here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed) return
            val currentImageUrl = H5EntranceController.getInstance().currentImageUrl
            // Nothing loads if the URL is null or empty, or if bind() has not yet set the view and
            // callback; the button then keeps its current position.
            if (!ParseUtils.isEmptyString(currentImageUrl) && iconView != null && imageCallback != null) {
                ImageLoaderProvider.getImageLoader().loadUriIntoViewSized(
                    iconView!!, currentImageUrl!!, imageCallback!!
                )
            }
        }
    }

    private val eventListener = object : EventListener() {
        override fun onEvent(event: SdkEvent?): Boolean {
            if (event != null && event is H5EntranceDataOkEvent) {
                onDataReady()
            }
            // Returns true for every event, including null and unrelated event types.
            return true
        }
    }

    fun onDataReady() {
        // Each data-ready event queues another run, so several events can trigger several loads
        // unless hide() removes the pending ones.
        handler.post(refreshRunnable)
    }

    fun hide() {
        // Dropping queued refreshes stops a pending load from showing the button again, but a load
        // already started can still report back through imageCallback.
        handler.removeCallbacks(refreshRunnable)
        entranceButton?.clearAnimation()
        // 移出屏幕以隐藏按钮
        entranceButton?.translationX = -1000f
    }

    fun layoutAtBottom(bottomMargin: Int) {
        if (entranceButton == null) return
        var width = height
        val button = entranceButton
        if (button != null && button.background != null) {
            // Width keeps the background's aspect ratio; for example, a 300x100 background with
            // height 120 gives 3.0 * 120 = 360.
            width = ((1.0f * button.background.intrinsicWidth / button.background.intrinsicHeight) * height).toInt()
        }
        // New params replace the old ones, so any earlier top rule or margin is discarded.
        val params = RelativeLayout.LayoutParams(width, height)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1)
        params.bottomMargin = bottomMargin
        entranceButton?.layoutParams = params
    }

    fun layoutAtTop(topMargin: Int) {
        if (entranceButton == null) return
        var width = height
        val button = entranceButton
        if (button != null && button.background != null) {
            width = ((1.0f * button.background.intrinsicWidth / button.background.intrinsicHeight) * height).toInt()
        }
        // Built the same way as in layoutAtBottom, but anchored to the parent's top with a top
        // margin.
        val params = RelativeLayout.LayoutParams(width, height)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1)
        params.topMargin = topMargin
        entranceButton?.layoutParams = params
    }

    fun onDestroy() {
        // Only stops new events from arriving; any refresh already queued on the handler is left
        // in place.
        EventCenter.getInstance().unregister("H5EntranceDataOkEvent", eventListener)
    }

    fun setAlpha(alpha: Float) {
        entranceButton?.alpha = alpha
    }

    fun getButtonY(): Int {
        // View.y includes translationX's sibling translationY and the layout top; returns 0 before
        // bind() has found the button.
        return entranceButton?.y?.toInt() ?: 0
    }
}
