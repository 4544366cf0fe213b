/*
 * Hosts a camera preview and, when PreviewState.initEnabled() is true at view creation, a home
 * page that covers it, and switches between the two. onCreateView puts the camera fragment and the
 * preview fragment into their containers. In the enabled case it also adds a HomePageFragment,
 * hides the preview and gives the home page mainPageAction. Through that callback, onLoadStart
 * brings the home page forward and pauses the camera API, and onLoadEnd restores the preview.
 * PreviewState.enabled is set true while the home page is in front and false once the preview
 * returns, and onActivityResult reads it.
 */
package com.garreza.plus.mc.preview.page.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garreza.plus.R
import com.garreza.plus.mc.preview.deeplink.StartDeepLinkFacade
import com.garreza.plus.mc.preview.panel.module.style.StyleStartGuide
import com.garreza.plus.mc.preview.state.PreviewState
import com.garreza.plus.router.Router
import com.garreza.plus.router.RouterUtils
import com.garreza.sweet.common.constants.Constants
import com.garreza.sweet.common.timing.AppStateFlags
import com.garreza.sweet.common.ttsettings.TtSettings
import com.garreza.sweet.mainpage.HomePageFragment
import com.garreza.sweet.mainpage.MainPageCallbacks
import com.garreza.sweet.mainpage.manager.MainPageManager
import com.garreza.sweet.plugin.camera.capture.CameraPreviewFragment
import com.garreza.sweet.sdk.utils.Logger2
import com.lemon.brush.file.LaunchStatsReporter
import com.lemon.ltcommon.task.runDelayed

class UlikeMainPage : Fragment() {

    /**
     * Both child fragments are created with this fragment and reused, so each later onCreateView
     * places the same instances again.
     */
    val previewPage: CameraMainFragment = CameraMainFragment()
    val cameraFragment = CameraPreviewFragment()
    /**
     * Stays null when the home page is not enabled at launch, and every null check below then
     * falls back to preview-only behaviour.
     */
    var homePageFragment: HomePageFragment? = null
    private var settingsListener: TtSettings.SettingsUpdateListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, containView: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The transactions below target container ids in this layout; commitAllowingStateLoss
        // queues them, so they run after this view is returned, and they don't throw if state was
        // already saved.
        val contantView: View? = inflater.inflate(layoutId, containView, false)
        fragmentManager?.beginTransaction()?.apply {
            replace(R.id.camera_container, cameraFragment)
            commitAllowingStateLoss()
        }
        fragmentManager?.beginTransaction()?.apply {
            replace(R.id.fl_fragment_content_container, previewPage)
            commitAllowingStateLoss()
        }
        previewPage.setInScreen(true)
        // The preview forwards camera events to cameraFragment through this listener.
        previewPage.cameraListener = cameraFragment
        if (!PreviewState.initEnabled()) {
            previewPage.setFragmentVisible()
        } else {
            // The preview starts hidden behind the home page, and the flags record that the home
            // page was entered at launch.
            previewPage.setFragmentInvisible()
            PreviewState.enabled = true
            AppStateFlags.homeLaunch = true
            // The user guide is stopped while the home page covers the preview; onLoadEnd starts
            // it again on the first switch back.
            runDelayed {
                previewPage.mainPagePresenter.userGuideController.stop()
            }
            // A home page left from an earlier view is reused, not replaced.
            if (homePageFragment == null) {
                homePageFragment = HomePageFragment()
            }
            MainPageManager.enterFrom = "launch"
            fragmentManager?.beginTransaction()?.apply {
                replace(R.id.fl_home_page, homePageFragment!!)
                commitAllowingStateLoss()
            }
            homePageFragment?.setMainPageAction(mainPageAction)
            previewPage.homePageFragment = homePageFragment
            // Each settings update pushes the latest "op_homepage_config" value into the home
            // page. The listener is registered once per view and removed in onDestroyView.
            if (settingsListener == null) {
                settingsListener = object : TtSettings.SettingsUpdateListener {
                    override fun onUpdate() {
                        homePageFragment?.updateSettings(TtSettings.getInstance()
                            .getConfigValue("op_homepage_config")?.let { org.json.JSONObject(it) })
                    }
                }
                TtSettings.getInstance().addListener(settingsListener)
            }
        }
        return contantView
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While a home page is showing, the key is left unconsumed and never reaches the preview;
        // key-up events are always forwarded.
        if (homePageFragment != null && !homePageFragment!!.isHidden) return false
        return previewPage.onKeyDown(keyCode, event)
    }

    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return previewPage.onKeyUp(keyCode, event)
    }

    /**
     * The preview gets the launch data at once, while the home page reload is posted to run later.
     */
    fun dispatchLaunchData(url: String?, bundle: Bundle?) {
        runDelayed {
            homePageFragment?.reloadMainPage()
        }
        previewPage.dispatchLaunchData(url, bundle)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The home page receives results only while it is in front; the base call always runs.
        if (PreviewState.enabled) {
            homePageFragment?.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun resumeCamera() {
        cameraFragment.resumeCamera(false)
    }

    fun pauseCamera() {
        // Pausing is skipped when a home page exists and is hidden, which is while onLoadEnd has
        // put the preview in front; with no home page, or with it showing, the camera pauses.
        if (homePageFragment != null && homePageFragment!!.isHidden) {
            return
        }
        cameraFragment.pauseCamera(null)
    }

    /**
     * Built when this fragment is constructed and handed to the home page in onCreateView, which
     * calls these methods to switch pages and open links.
     */
    val mainPageAction: MainPageCallbacks.MainPageAction = object :
        MainPageCallbacks.MainPageAction {
        override fun onLoadStart() {
            // With no home page there is nothing to switch, so this does nothing.
            if (homePageFragment != null) {
                PreviewState.enabled = true
                fragmentManager?.beginTransaction()?.apply {
                    setCustomAnimations(R.anim.mainpagefadein, R.anim.mainpagefadeout)
                    // The home page fades in over the preview. The camera API is then told the
                    // preview is hidden, which pauses the camera.
                    show(homePageFragment!!)?.hide(previewPage)
                    commitAllowingStateLoss()
                }
                previewPage.mainPagePresenter.cameraApiController.onFragmentInvisible(null)
                // The visibility hint set here is cleared again in onLoadEnd.
                homePageFragment?.setUserVisibleHint(true)
            }
        }

        override fun onAppUrl(appUrl: String, deeplink: String, reportName: String) {
            // A leading "sslocal" scheme is replaced with the app scheme, so those URLs can pass
            // the scheme check below.
            val url = if (appUrl.startsWith("sslocal:")) {
                Constants.SchemeConfig.appScheme + appUrl.substring("sslocal".length)
            } else {
                appUrl
            }
            if (isUlikeUrl(url)) {
                onDeeplink(url, reportName)
                return
            }
            // The business filter sees the unmodified appUrl; if it is empty or the filter
            // declines it, the separate deeplink argument is used instead.
            if (appUrl.length > 0) {
                if (previewPage.mainPagePresenter.businessFilterController.handleUrl(appUrl)) {
                    return
                }
            }
            onDeeplink(deeplink, reportName)
        }

        override fun onDeeplink(deeplink: String, reportName: String) {
            // The click is reported before the empty check, so empty deeplinks are counted too.
            LaunchStatsReporter.reportClickHome("home")
            if (deeplink.length == 0) return
            // This exact URL opens album import instead of going through the router.
            if (deeplink == "ulike://editor") {
                previewPage.mainPagePresenter.settingController.onImportAlbumClick()
            } else {
                val routeInfo = Router.instance
                    .routeByUri(Uri.parse(deeplink), "homepage_deeplink", reportName)
                // Web routes are started from the activity as an action intent for a result with
                // request code 23, carrying the route bundle and child, and are not dispatched by
                // the router.
                if (RouterUtils.normalizeGroup(routeInfo?.group) == "com.garreza.plus.open.web.webjs.WebJSActivity") {
                    val intent = Intent("com.garreza.plus.open.web.webjs.WebJSActivity")
                    if ( routeInfo?.bundle != null ){
                        Logger2.i("URouter","intent add extras bundle")
                        intent.putExtras(routeInfo?.bundle)
                    }
                    if ( routeInfo?.child != null ){
                        Logger2.i("URouter","intent add extra child,value is ${routeInfo.child}")
                        intent.putExtra("key_route_child", routeInfo.child)
                    }
                    activity?.startActivityForResult(intent, 23)
                } else {
                    // Other routes are dispatched, after which the pending start deep link and the
                    // style start guide are turned off.
                    routeInfo?.dispatch(null,null,null)
                    StartDeepLinkFacade.getInstance().disableStartDeepLink()
                    StyleStartGuide.getInstance().disable()
                }
            }
        }

        override fun onLoadEnd() {
            if (homePageFragment != null) {
                // Mirrors onLoadStart: the home page fades out, the preview fades in and
                // PreviewState.enabled is cleared.
                MainPageManager.markExit()
                PreviewState.enabled = false
                fragmentManager?.beginTransaction()?.apply {
                    setCustomAnimations(R.anim.mainpagefadein, R.anim.mainpagefadeout)
                    show(previewPage)?.hide(homePageFragment!!)
                    commitAllowingStateLoss()
                }
                runDelayed {
                    // Hiding the panel is posted to run after the show/hide transaction.
                    previewPage.mainPagePresenter.commonMcController.hidePanel()
                }
                // The first switch to the preview makes it visible and starts the user guide.
                // Later switches only resume the camera API that onLoadStart paused.
                if (!previewPage.isFragmentVisible) {
                    previewPage.setFragmentVisible()
                    runDelayed {
                        previewPage.mainPagePresenter.userGuideController.start()
                    }
                } else {
                    previewPage.mainPagePresenter.cameraApiController.onFragmentVisible()
                }
                homePageFragment?.setUserVisibleHint(false)
                //检查存在DeepLink
                StartDeepLinkFacade.getInstance().startDeepLinkIfAvailable()
            }
        }
    }

    /**
     * Returns true only for a non-empty URL whose scheme equals the app scheme; a parse failure is
     * printed and returns false.
     */
    private fun isUlikeUrl(url: String): Boolean {
        if (url.length == 0) return false
        try {
            val uri = Uri.parse(url)
            return uri.scheme == Constants.SchemeConfig.appScheme
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The inflated layout supplies the ids used by the transactions in onCreateView.
     */
    val layoutId: Int
        get() = R.layout.layout_main

    /**
     * 享元模式缓存view，使用原生的findViewById进行查找，每次获取view需要先缓存
     */
    private var viewCache: HashMap<Int, View?>? = null


    /**
     * Called from onDestroyView, so views from a destroyed view tree are not returned after the
     * view is recreated.
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }


    /**
     * The map is created on first use; on a miss the id is looked up in the current view and the
     * result is stored. With no view yet, null is returned and nothing is cached, and a stored
     * null counts as a miss on the next call.
     */
    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![resId]
        if (view == null) {
            val fragmentView: View = getView() ?: return null
            view = fragmentView.findViewById<View?>(resId)
            viewCache!![resId] = view
        }
        return view
    }


    /**
     * The listener is removed and nulled, so the next onCreateView registers a fresh one, and the
     * view cache is emptied with it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        settingsListener?.let { TtSettings.getInstance().removeListener(it) }
        settingsListener = null
        clearViewCache()
    }
}
