/*
 * Drives the main page view. attach inflates the view from a ViewStub and connects it to the
 * action callbacks and to this controller. The other methods forward settings, loading, visibility
 * and resume or pause events to the view and the action. Runnables given to postPending wait in a
 * queue until finishLoading, which runs them first-in first-out after hiding the view and calling
 * onLoadEnd. The enabled flag lives in the companion, so every instance shares it.
 */
package com.garreza.sweet.mainpage

import android.view.ViewStub
import com.garreza.sweet.mainpage.manager.DataManager
import com.garreza.sweet.mainpage.view.MainPageView
import java.util.LinkedList

class MainPageCallbacks: MainPageControl {
    companion object MainPageControllerHolder {
        /**
         * Every instance shares this flag, and each attach call overwrites it.
         */
        private var mainPageEnabled = true
        fun isMainPageEnabled(): Boolean {
            return mainPageEnabled
        }

        fun setMainPageEnabled(enabled: Boolean) {
            mainPageEnabled = enabled
        }
    }

    interface MainPageAction {
        fun onLoadStart()
        fun onLoadEnd()
        fun onDeeplink(deeplink: String, reportName: String)
        fun onAppUrl(appUrl: String, deeplink: String, reportName: String)
    }

    private var mainPageView: MainPageView? = null
    private var mainPageAction: MainPageAction? = null
    private val pendingTasks = LinkedList<Runnable>()


    fun getMainPageView(): MainPageView? {
        return mainPageView
    }


    fun setMainPageView(value: MainPageView?) {
        mainPageView = value
    }

    fun getPendingTasks(): LinkedList<Runnable> {
        return pendingTasks
    }

    /**
     * Until attach runs, the view-facing calls do nothing, because mainPageView is null and they
     * use safe calls.
     */
    override fun attach(viewStub: ViewStub, action: MainPageAction, enabled: Boolean) {
        mainPageEnabled = enabled
        // The cast throws if the stub's layout does not inflate to a MainPageView.
        mainPageView = viewStub.inflate() as MainPageView
        mainPageView?.apply {
            setMainPageAction((action))
            setMainPageController((this@MainPageCallbacks));
        }
        mainPageAction = action
    }


    override fun setMainPageAction(action: MainPageAction) {
        mainPageAction = action
        mainPageView?.setMainPageAction(action)
    }

    override fun updateSettings(jsonString: String) {
        // When the json matches what DataManager already holds, both the reparse and the pager
        // refresh are skipped.
        if (jsonString == DataManager.rawJson) {
            return
        }
        DataManager.parseJson(jsonString)
        mainPageView?.refreshPager()
    }

    override fun startLoading(hasData: Boolean) {
        mainPageAction?.onLoadStart()
        mainPageView?.show(hasData)
    }

    override fun finishLoading(hasData: Boolean) {
        mainPageView?.hide(hasData)
        mainPageAction?.onLoadEnd()
        // The emptiness check runs again on each pass, so a task posted by a running task also
        // runs in this drain.
        while (pendingTasks.isNotEmpty()) {
            pendingTasks.poll()?.run()
        }
    }

    override fun postPending(runnable: Runnable) {
        pendingTasks.offer(runnable)
    }

    override fun updateVisibility(visible: Boolean) {
        // The flag is passed on as well, so the view always gets show(true) or hide(false).
        if (visible) mainPageView?.show(visible) else mainPageView?.hide(visible)
    }

    override fun notifyResume() {
        mainPageView?.startAutoScroll()
    }


    override fun notifyPause() {
        mainPageView?.stopAutoScroll()
    }
}
