/*
 * Hooks the splash component into the app component lifecycle, with init and release forwarding to
 * SplashController's splash manager calls.
 */
package com.garreza.plus.splash

import com.garreza.sweet.common.app.ComponentLifecycle

class SplashLifecycleImpl: ComponentLifecycle {

    override fun init() {
        SplashController.initSplash()
    }

    override fun release() {
        SplashController.releaseSplash()
    }

    /**
     * The holder is loaded on the first getShared call, so the shared instance is created lazily,
     * once.
     */
    private object SingletonHolder {
        private val SHARED: SplashLifecycleImpl = SplashLifecycleImpl()
        fun getShared(): SplashLifecycleImpl = SHARED
    }

    companion object {
        fun getInstance(): SplashLifecycleImpl {
            return SingletonHolder.getShared()
        }
    }
}
