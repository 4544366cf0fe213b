/*
 * Hosts the camera preview UI in a full-screen fragment and hands nearly all behaviour to a
 * PreviewPageController. onCreate connects the controller to the camera listener, and initView
 * gives it the views. Visibility, key, result and deep-link events are then forwarded to it. When
 * the home page feature is on, a key the controller ignores can bring back a hidden home page. The
 * screen is kept on only while the fragment is visible, and views fetched through getCachedView
 * are memoized until the view is destroyed.
 */
package com.garreza.plus.mc.preview.page.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.support.v4.widget.Space
import com.garreza.plus.R
import com.garreza.plus.datareport.reporter.DataReporter
import com.garreza.plus.mc.preview.component.PagePresenterFactory
import com.garreza.plus.mc.preview.page.PreviewPageController
import com.garreza.plus.mc.preview.state.PreviewState
import com.garreza.plus.uimodule.fragment.ViewPreloader
import com.garreza.plus.uimodule.fragment.FuFragment
import com.garreza.plus.uimodule.fragment.FullScreenFragment
import com.garreza.plus.uimodule.view.EffectsButton
import com.garreza.sweet.common.filestorage.adaptToNotch
import com.garreza.sweet.common.timing.AppStateFlags
import com.garreza.sweet.mainpage.HomePageFragment
import com.garreza.sweet.mainpage.ab.GotoHomeHelper
import com.garreza.sweet.mainpage.manager.MainPageManager
import com.garreza.sweet.plugin.camera.capture.CameraListener
import com.lm.components.thread.ThreadUtils
import com.lm.components.utils.ClickThrottle

class CameraMainFragment : FullScreenFragment() {
    val mainPagePresenter = PreviewPageController()
    var cameraListener: CameraListener? = null
    var homePageFragment: HomePageFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // cameraListener must be assigned before onCreate runs, or the !! throws.
        mainPagePresenter.injectDependencies(
            PagePresenterFactory.builder()
                .bindPureCamera(cameraListener!!)
                .build()
        )
        // Waits 4000 ms and then queues an idle handler, so initX5 runs only when the main looper
        // next has nothing to do. Returning false removes the handler after its first call.
        Handler(Looper.getMainLooper()).postDelayed({
            Looper.myQueue().addIdleHandler(MessageQueue.IdleHandler {
                initX5()
                false
            })
        }, 4000)
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        AppStateFlags.launchStartTime = System.currentTimeMillis()
        activity?.apply {
            adaptToNotch(this, contentView)
        }
        if (PreviewState.initEnabled()) {
            val gotoHomeBtn = rootView.findViewById<EffectsButton>(R.id.btn_goto_home)
            val homeBtnSpace =
                rootView.findViewById<Space>(R.id.space_next_to_home_btn)
            gotoHomeBtn.visibility = View.VISIBLE
            homeBtnSpace.visibility = View.VISIBLE
            GotoHomeHelper.getInstance().showGotoHome(activity, gotoHomeBtn) {
                MainPageManager.enterFrom = "publisher"
                homePageFragment?.reloadMainPage()
            }
        }
        mainPagePresenter.initControllers(activity!!, contentView, fragmentManager!!, this)
        setBackKeyEnabled(false)
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        mainPagePresenter.onResume()
        // Keeps the display awake only while the preview is visible; onFragmentInvisible clears
        // the same flag.
        activity!!.window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        DataReporter.getInstance().onPageResume()
        DataReporter.getInstance().onPageStart()
    }

    override fun onFragmentInvisible(visiableFragment: FuFragment?) {
        super.onFragmentInvisible(visiableFragment)
        // The fragment that has just become visible is handed to the controller as its UI
        // listener.
        mainPagePresenter.setUiListener(visiableFragment)
        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A key event that arrives too soon after the previous one is swallowed by returning true
        // and never reaches the controller.
        if (ClickThrottle.isFastClick())
            return true
        // Order matters. An invisible fragment falls back to default handling, and the controller
        // gets the first claim. Next, if the home page feature is on and the home page is not
        // user-visible, the key reloads the home page and is consumed. Anything left over goes to
        // super.
        return if (!isFragmentVisible) {
            super.onKeyDown(keyCode, event)
        } else if (mainPagePresenter.onKeyDown(keyCode, event)) true else if (PreviewState.initEnabled() && homePageFragment != null && !homePageFragment!!.getUserVisibleHint()) {
            MainPageManager.enterFrom = "publisher"
            homePageFragment?.reloadMainPage()
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return if (!isFragmentVisible) {
            super.onKeyUp(keyCode, event)
        } else if (mainPagePresenter.onKeyUp(keyCode, event)) true else super.onKeyUp(keyCode, event)
    }

    fun dispatchLaunchData(url: String?, bundle: Bundle?) {
        mainPagePresenter.handleDeepLink(url, bundle)
    }

    override fun getLayoutId(): Int = R.layout.frag_camera_main

    override fun createContentView(): View? {
        return ViewPreloader.take()
    }

    private fun initX5() {
        ThreadUtils.executeTask(Runnable {
            val options: MutableMap<String, Any> =
                HashMap<String, Any>(1)
            options["use_speedy_classloader"] = true
            options["use_dexloader_service"] = true
        }, "initX5")
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, params: Bundle?, bundleData: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, params, bundleData)
        mainPagePresenter.onActivityResult(requestCode, resultCode, params, bundleData)
    }

    override fun getBackgroundColor(): Int = R.color.transparent

    /**
     * 享元模式缓存view，使用原生的findViewById进行查找，每次获取view需要先缓存
     */
    private var viewCache: HashMap<Int, View?>? = null


    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }


    /**
     * Creates the map lazily. A stored view is returned directly, while a miss or a stored null
     * repeats findViewById and stores the result. Returns null without caching when the fragment
     * has no view yet.
     */
    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![resId]
        if (view == null) {
            val fragmentView: View = getView() ?: return null
            view = fragmentView.findViewById<View>(resId)
            viewCache!![resId] = view
        }
        return view
    }


    /**
     * Cached views belong to the hierarchy being destroyed, so the cache is emptied to stop them
     * being returned after the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
