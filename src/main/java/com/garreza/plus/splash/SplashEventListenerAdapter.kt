/*
 * Abstract base implementing the ad event listener interface, adding no members.
 */
package com.garreza.plus.splash

import com.ss.android.ad.splash.SplashAdEventListener

abstract class SplashEventListenerAdapter: SplashAdEventListener{
}
