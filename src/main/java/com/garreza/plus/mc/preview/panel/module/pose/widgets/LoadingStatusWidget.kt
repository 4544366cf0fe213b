/*
 * Switches between a loading indicator and a tappable retry label, driven by two view-model keys
 * that are observed from onCreate until onDestroy. Hiding the loading indicator also hides the
 * retry label. A retry event shows the label, and tapping it returns to loading and requests
 * posture data again. Ratio styling only reaches the label while it is visible, so every path that
 * reveals it applies the styling again.
 */
package com.garreza.plus.mc.preview.panel.module.pose.widgets

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garreza.plus.R
import com.garreza.plus.mc.preview.panel.module.pose.KeyValuePair
import com.garreza.plus.mc.preview.panel.module.pose.Widget
import com.garreza.sweet.common.app.AppContextHolder
import com.garreza.sweet.sdk.utils.Logger2

class LoadingStatusWidget(private var cameraRatio: Int) : Widget(), Observer<KeyValuePair> {

    private var loadingContainer: LinearLayout? = null
    private var retryView: TextView? = null

    override fun onChanged(t: KeyValuePair?) {
        handleStatus(t)
    }

    fun handleStatus(event: KeyValuePair?) {
        // Events that arrive before onCreate are dropped, since the views are still null until
        // then.
        if (!isCreated()) {
            return
        }
        if (TextUtils.isEmpty(event?.key)) {
            return
        }
        when (event?.key) {
            "key_loading_show" -> {
                loadingContainer?.apply {
                    // The value must be a Boolean; false also hides the retry label.
                    visibility = if (event?.value as Boolean) View.VISIBLE else {
                        retryView?.apply {
                            if (visibility == View.VISIBLE) {
                                visibility = View.GONE
                            }
                        }
                        View.GONE
                    }
                }
            }

            "key_retry_load_show" -> {
                // The event's value is not read, so even false shows the retry label.
                showRequestFailed()
            }
        }
    }


    /**
     * The argument must be an Int. For example, ratio 3 gives white text and ic_retry_n_w, while
     * ratio 1 gives black text and ic_retry_n.
     */
    fun setCameraRatio(any: Any) {
        cameraRatio = any as Int
        retryView?.apply {
            if (visibility == View.VISIBLE) {
                val isFullScreen = cameraRatio == 0 || cameraRatio == 3
                setTextColor(if (isFullScreen) Color.WHITE else Color.BLACK)

                var drawable = ContextCompat.getDrawable(
                    AppContextHolder.getInstance().context,
                    if (isFullScreen) R.drawable.ic_retry_n_w else R.drawable.ic_retry_n
                )
                drawable?.apply {
                    // setCompoundDrawables uses the drawable's own bounds, so without these the
                    // icon would draw at zero size.
                    setBounds(
                        0,
                        0,
                        minimumWidth,
                        minimumHeight
                    )
                    retryView?.setCompoundDrawables(
                        drawable,
                        null,
                        null,
                        null
                    )
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        loadingContainer = contentParent?.findViewById(R.id.ll_loading_container)
        retryView = contentParent?.findViewById(R.id.tv_retry)
        retryView?.setOnClickListener {
            retryRequest()
        }
        setCameraRatio(cameraRatio)
        viewModel?.observe("key_loading_show", this, true)
        viewModel?.observe("key_retry_load_show", this, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.removeObserverForKey(this)
    }

    private fun retryRequest() {
        Logger2.info("Widget", "start retry request data")
        // Once the label is gone it takes no taps until another failure shows it again.
        retryView?.visibility = View.GONE
        loadingContainer?.visibility = View.VISIBLE
        viewModel?.requestPosture(true)
    }

    private fun showRequestFailed() {
        Logger2.info("Widget", "request data failed")
        loadingContainer?.visibility = View.GONE
        retryView?.visibility = View.VISIBLE
        retryView?.isClickable = true
        // This runs after the label becomes visible, because setCameraRatio skips a hidden label.
        setCameraRatio(cameraRatio)
    }


}
