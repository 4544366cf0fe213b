/*
 * Declares the main page controller contract implemented by MainPageCallbacks: attaching a view
 * stub, loading start and finish, settings, visibility, resume and pause, and deferred tasks.
 */
package com.garreza.sweet.mainpage

import android.view.ViewStub

interface MainPageControl {
    fun attach(viewStub: ViewStub, action: MainPageCallbacks.MainPageAction, isOpen: Boolean)
    fun updateSettings(jsonString: String)
    fun startLoading(hasData: Boolean)
    fun finishLoading(hasData: Boolean)
    fun updateVisibility(visible: Boolean)
    fun notifyResume()
    fun notifyPause()
    fun postPending(runnable: Runnable)
    fun setMainPageAction(action: MainPageCallbacks.MainPageAction)
}
