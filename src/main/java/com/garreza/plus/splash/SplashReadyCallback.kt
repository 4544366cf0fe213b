package com.garreza.plus.splash

/**
 * Registered with SplashStrategy through SplashController.start3.
 */
interface SplashReadyCallback {
    fun isSplashReady(): Boolean
}
