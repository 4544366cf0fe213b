/*
 * Hosts the main page: the fragment owns a MainPageCallbacks controller, attaches it to a view
 * stub in initView, and forwards lifecycle events, activity results, reload and finish requests
 * and settings to it. The launch time is reported once, on the first pause after a positive first
 * draw cost.
 */
package com.garreza.sweet.mainpage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import com.garreza.plus.uimodule.fragment.FullScreenFragment
import com.garreza.sweet.common.timing.AppStateFlags
import com.garreza.sweet.mainpage.MainPageCallbacks.MainPageAction
import com.garreza.sweet.mainpage.manager.MainPageManager
import com.lm.components.utils.StatusBarUtil
import org.json.JSONObject

class HomePageFragment : FullScreenFragment() {
    private val mainPageController = MainPageCallbacks()
    /**
     * Defaults to a no-op, so attach in initView always gets an action even before
     * setMainPageAction is called.
     */
    private var mainPageAction: MainPageCallbacks.MainPageAction = NoOpMainPageCallback()
    private var durationReported = false

    override fun getLayoutId(): Int {
        return R.layout.layout_main_page_fragment
    }

    override fun initView(contentView: View?, extras: Bundle?) {
        val vs = getRootView().findViewById<ViewStub>(R.id.main_page_layout)
        // The stub must exist in the layout; a missing id throws here.
        mainPageController.attach(vs!!, mainPageAction, StatusBarUtil.isEnabled())
        mainPageController.startLoading(false)
    }

    override fun onResume() {
        super.onResume()
        mainPageController.notifyResume()
    }

    override fun onPause() {
        super.onPause()
        mainPageController.notifyPause()
        // A cost of zero or less leaves the flag unset, so a later pause can still report.
        if (!durationReported && AppStateFlags.getFirstDrawCost() > 0) {
            durationReported = true
            MainPageManager.reportLaunchTime(AppStateFlags.getFirstDrawCost())
        }

    }

    /**
     * Stored for a later attach and also forwarded, which reaches the view once it is inflated.
     */
    fun setMainPageAction(action: MainPageAction) {
        mainPageAction = action
        mainPageController.setMainPageAction(action)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both codes record where the user came from and call updateVisibility(false) before the
        // default handling.
        if (requestCode == 22) {
            MainPageManager.enterFrom = "album"
            mainPageController.updateVisibility(false)
        } else if (requestCode == 23) {
            MainPageManager.enterFrom = "h5"
            mainPageController.updateVisibility(false)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun reloadMainPage() {
        mainPageController.startLoading(false)
    }

    fun finishMainPage() {
        mainPageController.finishLoading(false)
    }

    /**
     * Null settings are ignored; otherwise the json text goes to the controller, which skips it
     * when unchanged.
     */
    fun updateSettings(settings: JSONObject?) {
        if (settings == null) {
            return;
        }
        val json = settings.toString()
        mainPageController.updateSettings(json)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class NoOpMainPageCallback : MainPageAction {
        override fun onLoadStart() {

        }

        override fun onLoadEnd() {

        }

        override fun onDeeplink(deeplink: String, reportName: String) {

        }

        override fun onAppUrl(appUrl: String, deeplink: String, reportName: String) {

        }
    }
}
