package com.garreza.plus.login.monitor

import android.app.Activity
import android.content.Context
import com.beauty21.a.AdCenter
import com.beauty21.a.AdsListener
import com.garreza.plus.data.FuApplication
import com.garreza.sweet.common.constants.PrefKeys
import com.garreza.sweet.common.storage.KeyValueStore
import com.garreza.sweet.sdk.utils.Logger2

/**
 * 开屏广告管理: the launch settings the application reads at start, the consent state the
 * sensitive-API monitor asks for, and the controller of the loading page's splash ad.
 */
object AdSplashManager {

    /** Launch settings; beauty mode (skipping the data initializer at start) is off. */
    class Settings {
        val isBeautyMode: Boolean = false
    }

    /**
     * The loading page's splash ad, asked of the ad service (AdCenter) under "load_page". The
     * service answers once: a loaded ad is shown and the listener told when it closes; an error
     * tells the listener that the load failed, so the page goes on.
     */
    class AdController {
        private var pendingListener: AdLoadListener? = null
        private var displayed = false

        /** The service can be asked while the purchase has not turned ads off. */
        fun isAdReady(): Boolean {
            val context = FuApplication.getInstance() ?: return false
            return !context.getSharedPreferences("pref_a", Context.MODE_PRIVATE).getBoolean("a", false)
        }

        fun loadAd(activity: Activity, listener: AdLoadListener) {
            pendingListener = listener
            AdCenter.setAdListener(object : AdsListener {
                override fun onStartLoad(key: String) {}

                override fun onLoaded(key: String) {
                    if (key == PLACEMENT) AdCenter.showAds(activity, key)
                }

                override fun onAdOpened(key: String) {
                    if (key == PLACEMENT) displayed = true
                }

                override fun onDismissed(key: String) {
                    if (key == PLACEMENT) pendingListener?.onAdLoaded()
                }

                override fun onError(key: String, error: String) {
                    if (key == PLACEMENT) pendingListener?.onAdFailed()
                }
            })
            AdCenter.loadAds(activity, PLACEMENT)
        }

        fun onAdDisplayed() {
            if (displayed) Logger2.i(TAG, "splash ad displayed")
        }

        fun report() {
            Logger2.i(TAG, "splash ad " + if (displayed) "shown" else "not filled")
        }

        /** Drops the pending request; a second call does nothing. */
        fun destory() {
            pendingListener = null
        }
    }

    private const val TAG = "AdSplashManager"
    private const val PLACEMENT = "load_page"

    val settings = Settings()

    val adController = AdController()

    /** True until the user has confirmed the legal (privacy) dialog once. */
    fun isBeforeUserAgree(): Boolean =
        KeyValueStore.getInstance().getInt(PrefKeys.hasChosenLegal, 0) == 0
}
