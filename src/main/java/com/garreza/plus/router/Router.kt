package com.garreza.plus.router

import android.content.Context
import android.net.Uri

/**
 * Process-wide singleton created lazily by the holder object on first access to instance.
 */
class Router private constructor(){
    companion object {
        val instance: Router
            get() = SingletonHolder.instance

        /** The same instance, under the name the launch page reads it by. */
        val router: Router
            get() = SingletonHolder.instance
    }

    private object SingletonHolder{
        val instance = Router()
    }

    fun routeByPath(path: String, group: String? = null): RouteInfo? =
            RouteDispatcher.instance.buildRequest(path,group)

    fun routeByUriOnly(uri: Uri): RouteInfo? =
        RouteDispatcher.instance.buildRequest(uri)


    fun routeByUri(uri: Uri, category: String? = null, source: String? = null): RouteInfo? =
        RouteDispatcher.instance.buildRequest(uri,category,source)

    /** routeByUriOnly under the name the style button's settings icon calls. */
    fun parseRoute(uri: Uri): RouteInfo? = routeByUriOnly(uri)

    /** routeByUri under the name the start deep link calls. */
    fun build(uri: Uri, category: String?, source: String?): RouteInfo? = routeByUri(uri, category, source)


    /**
     * Same as the three-argument overload, plus enterFrom, which is stored in the bundle under
     * "key_enter_from".
     */
    fun routeByUri(uri: Uri, category: String? = null, source: String? = null, enterFrom: String? = null): RouteInfo? =
        RouteDispatcher.instance.buildRequest(uri,category,source,enterFrom)


    /**
     * Always returns null; failures are reported only through the listener.
     */
    fun dispatch(routeInfo: RouteInfo?, listener: RouteListener? = null, context: Context? =null, requestCode: Int? = -1): Any? =
            RouteDispatcher.instance.dispatch(routeInfo, listener = listener, context = context, requestCode = requestCode)



}
