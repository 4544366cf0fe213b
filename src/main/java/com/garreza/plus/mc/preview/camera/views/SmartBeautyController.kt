/*
 * Drives the camera preview overlays: the white front-light fill, the capture flash, the layout of
 * the smart-beauty tip, timed effect tips and a numeric countdown. initialize must run first,
 * because it creates the animator, binds the views in the CameraViewHolder and registers for
 * "SmartBeautyUpdateEvent"; onDestroy unregisters that same listener. The countdown runs on a
 * TickTimer on the main looper, and each tick shows and scales the current number. Effect tips are
 * posted to the main handler, and a single shared runnable hides them after a delay.
 */
package com.garreza.plus.mc.preview.camera.views

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import com.garreza.plus.R
import com.garreza.sweet.animation.ViewAnimator
import com.garreza.sweet.common.app.AppContextHolder
import com.garreza.sweet.common.filestorage.ScreenUtils
import com.garreza.sweet.plugin.camera.misc.PanelBrightnessHelper
import com.garreza.sweet.sdk.event.EventCenter
import com.garreza.sweet.sdk.event.EventListener
import com.garreza.sweet.sdk.event.SdkEvent
import com.garreza.sweet.sdk.utils.TickTimer

class SmartBeautyController(
    val updateListener: SmartBeautyUpdateListener
) {
    interface SmartBeautyUpdateListener {
        fun onSmartBeautyUpdated()
    }

    interface CountdownEndListener {
        fun end()
    }

    /**
     * Its views stay null until bindViews runs in initialize. Most accesses use safe calls, but
     * updateLayoutMargins dereferences cameraRectView with !!, so it needs initialize first.
     */
    private var viewHolder = CameraViewHolder()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var countdownValue = 0
    private var lightAnimator: ViewAnimator? = null
    private var countdownTimer: TickTimer? = null
    private var endListener: CountdownEndListener? = null

    val tickInterval = 1000
    private var countdownAnimation: Animation? = null

    private var eventListener: EventListener? = null

    fun setCompositionVisible(visible: Boolean) {
        viewHolder.compositionView?.setCompositionVisible(visible)
    }

    fun setupPreview(activity: Activity) {
        viewHolder.frontLightView?.setBackgroundColor(Color.WHITE)
        PanelBrightnessHelper.show(viewHolder.frontLightView, activity, null)
    }

    fun resetPreview(activity: Activity) {
        PanelBrightnessHelper.hide(viewHolder.frontLightView, activity)
    }

    fun initialize(activity: Activity, rootView: View) {
        // When the update event arrives, the listener is notified first and then the completion
        // tip is shown.
        eventListener = object : EventListener() {
            public override fun onEvent(event: SdkEvent): Boolean {
                updateListener.onSmartBeautyUpdated()
                viewHolder.beautyTipView?.show(R.string.tip_smart_beauty_completely)
                return false
            }
        }

        lightAnimator = ViewAnimator(activity)
        viewHolder.bindViews(rootView)
        EventCenter.getInstance().register(
            "SmartBeautyUpdateEvent",
            eventListener
        )
    }

    /**
     * With value 3, ticks one to three show 3, 2 and 1. The fourth tick, about 3 s after start,
     * stops the timer and calls end. Calling again stops the previous timer before replacing
     * the reference.
     */
    fun startCountdown(value: Int, listener: CountdownEndListener) {
        countdownTimer?.stopTimer()
        countdownTimer =
            TickTimer(Looper.getMainLooper(), timerCallback)
        countdownTimer?.startRepeating(0L, 1000L)
        countdownValue = value
        endListener = listener
    }

    /**
     * Stopping does not call the end listener and leaves countdownValue at whatever count
     * remained.
     */
    fun stopCountdown() {
        countdownTimer?.stopTimer()
    }

    fun attachCaptureView() {
        lightAnimator?.playCaptureFlash(viewHolder.photoCaptureView)
    }

    fun updateLayoutMargins(alignBottom: Boolean, topMargin: Int, bottomMargin: Int) {
        val params = viewHolder.cameraRectView!!.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = topMargin
        params.bottomMargin = bottomMargin
        viewHolder.cameraRectView!!.layoutParams = params

        // Example: with a screen height of 2000 px and a bottom margin of 300 px, the anchor is
        // 1700 px from the top.
        val screenHeight = ScreenUtils.getCachedScreenHeight()
        val anchorHeight = screenHeight - bottomMargin
        layoutTipView(anchorHeight, alignBottom)
    }

    private fun layoutTipView(anchorHeight: Int, alignBottom: Boolean) {
        // The tip is 40dp tall and wraps its content in width.
        val overlayHeight = ScreenUtils.dpToPx(40.0f)
        val margins =
            ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, overlayHeight.toInt())
        val params: RelativeLayout.LayoutParams

        // When aligned to the bottom, the tip sits 196dp above the parent's bottom and the anchor
        // height is ignored.
        if (alignBottom) {
            margins.setMargins(0, 0, 0, ScreenUtils.dpToPx(196.0f))
            params = RelativeLayout.LayoutParams(margins)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        } else {
            // Continuing the example at 3 px per dp, 85dp is 255 px, so the top margin is 1700 -
            // 255 = 1445 px. toInt truncates any fraction.
            val topMargin = (anchorHeight - ScreenUtils.dpToPx(85.0f)).toInt()
            margins.setMargins(0, topMargin, 0, 0)
            params = RelativeLayout.LayoutParams(margins)
        }

        // Both branches center the tip horizontally.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        viewHolder.beautyTipView?.setPadding(ScreenUtils.dpToPx(18.0f), 0, ScreenUtils.dpToPx(18.0f), 0)
        viewHolder.beautyTipView?.layoutParams = params
    }

    /**
     * Can be called from any thread, because the view changes are posted to the main looper. Each
     * show cancels the pending hide and schedules a new one, so the newest message gets the full
     * delay. For example, a show at 0 ms and another at 1500 ms, both with 2000 ms, hide the tip
     * at 3500 ms.
     */
    fun showMessage(message: String?, delayMs: Long, show: Boolean) {
        if (show) {
            mainHandler.post(object : Runnable {
                public override fun run() {
                    viewHolder.effectTipsView?.text = message
                    viewHolder.effectTipsView?.visibility = View.VISIBLE
                    mainHandler.removeCallbacks(hideTipRunnable)
                    mainHandler.postDelayed(hideTipRunnable, delayMs)
                }
            })
        } else {
            mainHandler.post(object : Runnable {
                public override fun run() {
                    viewHolder.effectTipsView?.visibility = View.GONE
                    mainHandler.removeCallbacks(hideTipRunnable)
                }
            })
        }
    }

    /**
     * One shared instance is needed so that removeCallbacks can cancel it; a new lambda on each
     * call could never be removed.
     */
    val hideTipRunnable: Runnable = Runnable { viewHolder.effectTipsView?.visibility = View.GONE }

    /**
     * It must unregister the same listener instance that initialize registered under the same
     * event name.
     */
    fun onDestroy() {
        EventCenter.getInstance().unregister(
            "SmartBeautyUpdateEvent",
            eventListener
        )
    }

    private val timerCallback: TickTimer.TickListener = object : TickTimer.TickListener {
        override fun onTick() {
            // The start value must be zero or positive: a negative start is decremented away from
            // zero and never reaches the end branch. A start of 0 ends on the first tick without
            // showing a number.
            if (countdownValue != 0) {
                // The animation is loaded once, on first use, and reused on every later tick with
                // the same listener.
                if (countdownAnimation == null) {
                    val context = AppContextHolder.getInstance().context
                    countdownAnimation =
                        AnimationUtils.loadAnimation(context, R.anim.anim_text_scale)
                    countdownAnimation!!.setAnimationListener(animationListener)
                }

                // Clearing first restarts the scale even if the previous tick's animation is still
                // running.
                viewHolder.timeLapseNumberView?.clearAnimation()
                viewHolder.timeLapseNumberView?.text = countdownValue.toString()
                viewHolder.timeLapseNumberView?.startAnimation(countdownAnimation)
                countdownValue -= 1
            } else {
                countdownTimer?.stopTimer()
                endListener?.end()
            }
        }
    }

    /**
     * Ties the number's visibility to the animation: the number is visible while it scales and
     * hidden when the scale ends, so it disappears between ticks.
     */
    private val animationListener: Animation.AnimationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            viewHolder.timeLapseNumberView?.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animation) {
            viewHolder.timeLapseNumberView?.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    }
}
