/*
 * Gives the ad action listener an empty pre-draw hook, so subclasses need not override it.
 */
package com.garreza.plus.splash

import com.ss.android.ad.splash.SplashAdActionListener

abstract class SplashActionListenerAdapter: SplashAdActionListener {

    override fun onSplashViewPreDraw(cid: Long, logExtra: String) {
    }
}
