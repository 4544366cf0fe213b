/*
 * Holds a route request's path, group, extras, child and category, and dispatches itself through
 * the shared Router.
 */
package com.garreza.plus.router

import android.content.Context
import android.net.Uri
import android.os.Bundle

class RouteInfo(var path: String,
                     var group: String? = null,
                     var uri: Uri? = null,
                     var bundle: Bundle? = null,
                     var child: String? = null,
                     var category: String? = null, //入口的分类
                     var autoFinish: Boolean = false,
                     var routeType: RouteType? = RouteType.ACTIVITY) {

    /**
     * Router hands this on to RouteDispatcher; routeType defaults to ACTIVITY, the only type that
     * launches.
     */
    fun dispatch(listener: RouteListener? = null, context: Context? = null, requestCode: Int? =  -1): Any? {
        return Router.instance.dispatch(this, listener = listener, context = context, requestCode = requestCode)
    }

    /** dispatch under the name the start deep link calls. */
    fun navigate(listener: RouteListener?, context: Context?, requestCode: Int?): Any? =
        dispatch(listener, context, requestCode)
}
