package com.garreza.plus.splash

import android.content.Context
import android.os.Message
import android.view.ViewGroup
import com.garreza.plus.uimodule.fragment.BaseActivity
import com.garreza.sweet.common.app.AppContextHolder
import com.ss.android.ad.splash.utils.WeakHandler

class SplashController(val handler: HandlerCallback,  val activity: BaseActivity) {


    /**
     * Null messages are dropped. Only non-null ones reach the supplied HandlerCallback.
     */
    private val handlerCallback = object : WeakHandler.IHandler {

        override fun handleMsg(msg: Message?) {
            msg?.let {
                handler.handleMsg(it)
            }
        }
    }

    /**
     * Created during construction with this callback and activity.
     */
    private val splashManager: SplashAdViewHolder = SplashAdViewHolder(handlerCallback, activity)

    fun onResume() {
        splashManager.onResume()
    }

    fun onStop() {

    }

    fun showSplash(viewGroup: ViewGroup): Boolean {
        return splashManager.showAd(viewGroup)
    }
    companion object LAUNCHER {
        @Volatile
        private var prepared = false

        /**
         * Gets the splash ad ready once per process (later calls, e.g. from every camera page
         * resume, do nothing): the ad service first, so that foreground events find it
         * initialised, then the hot-start splash and the splash strategy's foreground watcher, in
         * that order, so a return is judged before the watcher clears the strategy's background.
         */
        fun prepare() {
            if (prepared) {
                return
            }
            prepared = true
            AdvertisementService.getInstance().init(AppContextHolder.getInstance().context)
            initSplash()
            startService()
        }

        /**
         * Initialises the ad service first, then registers the readiness listener.
         */
        fun start3(context: Context, callback: SplashReadyCallback)   {
            AdvertisementService.getInstance().init(context)
            SplashStrategy.getInstance().setListener(callback)
        }

        fun startService() = SplashEventHandler.getInstance().start()

        /**
         * Blocker id 1. setSecondStrategy removes the same id.
         */
        fun addBlocker() = SplashStrategy.getInstance().addBlocker(1)

        fun setSecondStrategy() = SplashStrategy.getInstance().removeBlocker(1)

        fun initSplash() = SplashManager.getInstance().init()

        fun releaseSplash() = SplashManager.getInstance().release()

    }

}
