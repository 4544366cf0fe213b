/*
 * Hosts a web page in an ad web view browser fragment and exposes it through the WebViewProxy
 * operations by delegating reload, back navigation and visibility to mWebView. Once the activity
 * exists it creates a JsBridgeApi for that activity, registers it with the web view's bridge
 * controller and extends the user agent, and onDestroy unregisters the bridge. The client getters
 * return the clients handed in through setPageClients. A lazily built map caches findViewById
 * results until the fragment's view is destroyed.
 */
package com.garreza.plus.splash.web

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.garreza.plus.webjs.JsBridgeApi
import com.garreza.plus.webjs.WebViewProxy
import com.garreza.sweet.common.app.AppContextHolder
import com.ss.android.adwebview.download.AdWebViewBrowserFragment

class JsWebFragment: AdWebViewBrowserFragment(),WebViewProxy {
    override fun reload() {
        mWebView.reload()
    }

    override fun canGoBack(): Boolean {
        return mWebView.canGoBack()
    }

    override fun goBack() {
        mWebView.goBack()
    }

    override fun destroy() {

    }

    override fun setVisibility(visibility: Int) {
        mWebView.visibility = visibility
    }

    private var pageClient: WebViewClient? = null
    private var pageChromeClient: WebChromeClient? = null

    /** The host page's own clients (bridge queue, file chooser), bound when the web view is set up. */
    fun setPageClients(client: WebViewClient?, chromeClient: WebChromeClient?) {
        pageClient = client
        pageChromeClient = chromeClient
    }

    /**
     * Returns whatever setPageClients last stored, which is null before the first call.
     */
    override fun getWebViewClient(): WebViewClient? = pageClient

    override fun getWebChromeClient(): WebChromeClient? = pageChromeClient

    private var jsBridge:JsBridgeApi? = null
    /**
     * The bridge needs the activity, so it is created here rather than at construction. The user
     * agent keeps its existing value and gets an OS tag plus the app version appended.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        jsBridge = JsBridgeApi(activity)
        jsBridge!!.registerBridge(mWebView.jsbridgeController)
        mWebView.settings.userAgentString = "" + mWebView.settings.userAgentString + " Ulike-OS/" + AppContextHolder.getInstance().appVersion
    }

    override fun onDestroy() {
        super.onDestroy()
        // Expects onActivityCreated to have set jsBridge, because the !! throws if it is still
        // null.
        jsBridge!!.unregisterBridge(mWebView.jsbridgeController)
    }

    fun clearViewCache(){
        if (viewCache != null){
            viewCache!!.clear()
        }
    }

    private var viewCache:HashMap<Int,View?>?=null
    /**
     * The first call only creates the map and skips the lookup. Later calls return a cached view
     * by id. A null fragment view or an id that is not found returns null and caches nothing.
     */
    fun findCachedView(viewId:Int):View?{
        if (viewCache == null){
            viewCache = HashMap()
        }else{
            val view = viewCache!![viewId]
            if (view != null){
                return view
            }
        }
        val view = view?.findViewById<View>(viewId) ?: return null;
        viewCache!![viewId] = view
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views held in the cache belong to the destroyed hierarchy, so they are dropped here to
        // keep a recreated view from being served stale ones.
        clearViewCache()
    }

}
