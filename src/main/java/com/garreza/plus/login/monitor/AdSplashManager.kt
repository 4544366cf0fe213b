package com.garreza.plus.login.monitor

import android.app.Activity
import com.garreza.sweet.common.constants.PrefKeys
import com.garreza.sweet.common.storage.KeyValueStore

/**
 * 开屏广告管理: the launch settings the application reads at start, the consent state the
 * sensitive-API monitor asks for, and the controller of the loading page's splash ad. No splash ad
 * is ever filled here, so the loading page always takes its direct path.
 */
object AdSplashManager {

    /** Launch settings; beauty mode (skipping the data initializer at start) is off. */
    class Settings {
        val isBeautyMode: Boolean = false
    }

    /** The loading page's splash ad. It never has an ad ready, and a load request never fills. */
    class AdController {
        private var pendingListener: AdLoadListener? = null

        fun isAdReady(): Boolean = false

        /** Keeps the request until destory; no ad arrives, so the listener is not called. */
        fun loadAd(activity: Activity, listener: AdLoadListener) {
            pendingListener = listener
        }

        fun onAdDisplayed() {}

        fun report() {}

        /** Drops the pending request; a second call does nothing. */
        fun destory() {
            pendingListener = null
        }
    }

    val settings = Settings()

    val adController = AdController()

    /** True until the user has confirmed the legal (privacy) dialog once. */
    fun isBeforeUserAgree(): Boolean =
        KeyValueStore.getInstance().getInt(PrefKeys.hasChosenLegal, 0) == 0
}
