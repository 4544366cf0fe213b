/*
 * Turns a route path or deep-link URI into a RouteInfo and starts the matching activity. A path
 * splits into a group (text before the first slash) and a child (text after it), while the URI
 * overload takes the group from the host and copies query parameters into a bundle. dispatch
 * validates the RouteInfo, reports progress through RouteListener, and for activity routes builds
 * an Intent whose action RouterUtils resolves from the group. One shared instance is reached
 * through the companion.
 */
package com.garreza.plus.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import com.garreza.sweet.common.core.FuCore
import com.garreza.sweet.sdk.utils.Logger2

internal class RouteDispatcher private constructor() {

    /**
     * The holder object is initialized on first access to instance, so the single dispatcher is
     * created lazily.
     */
    private object SingletonHolder{
        val instance = RouteDispatcher()
    }

    companion object{
        val instance: RouteDispatcher
            get() = SingletonHolder.instance

        const val tag ="URouter"
    }

    fun buildRequest(path: String, group: String? = null,bundle: Bundle?= null, category: String? = null ): RouteInfo? {
        // Example: path "jumptograffiti/brush" with no group gives group "jumptograffiti" and
        // child "brush"; a non-empty group argument wins over the one in the path.
        val group = if(TextUtils.isEmpty(group)) extractGroup(path) else group
        val info :RouteInfo
        // An empty path leaves child as an empty string, not null.
        if(TextUtils.isEmpty(path)){
            Logger2.i(tag,"path is empty")
            info = RouteInfo(path,group,bundle= bundle,child = "",category = category)
        }else{
            info = RouteInfo(path,group, bundle = bundle,child = extractChild(path),category = category)
        }
        return info
    }

    fun buildRequest(uri: Uri, category: String? = null, source: String? = null, enterFrom: String? = null ): RouteInfo? {
        // The three deep-link keys are written after the query values, so they replace any query
        // parameter of the same name.
        val bundle = if(uri.queryParameterNames != null){
            Bundle().apply {
                uri.queryParameterNames.forEach {
                    putString(it, uri.getQueryParameter(it))
                }
                if (category != null) {
                    putString("key_deep_link_category", category)
                }
                if (source != null) {
                    putString("key_deep_link_source_name", source)
                }
                if (enterFrom != null) {
                    putString("key_enter_from", enterFrom)
                }
            }
        }else{
            null
        }
        val info: RouteInfo?
        if(TextUtils.isEmpty(uri.path)){
            Logger2.i(tag,"uri.path is empty, will use group main")
            info = buildRequest(path = "",group = extractGroup(uri.host),bundle = bundle,category = category)
        }else{
            info = buildRequest(path = uri.path!!,group = extractGroup(uri.host),bundle = bundle,category = category)
        }

        return info
    }



    fun dispatch(routeInfo: RouteInfo?, listener: RouteListener? = null, context: Context? = null, requestCode: Int? = -1): Any?{
        try{
            // On a validation failure only onRouteFailed is called; onRouteStart is never reached.
            RouteValidator.validate(routeInfo)
        } catch (e: RouterException){
            Logger2.i(tag,"There is no Router matched!!!${e.reason}")
            listener?.onRouteFailed(routeInfo)
            return null
        }

        listener?.onRouteStart(routeInfo!!)

        // Without a caller context the core's context is used; unless that context is an Activity,
        // the launch gets NEW_TASK and no result.
        val ctx:Context = context?: FuCore.getCore().getContext()

        // Only ACTIVITY routes start anything, and dispatch returns null in every case.
        when(routeInfo!!.routeType){
            RouteType.ACTIVITY ->{
                launchActivity(ctx,routeInfo,requestCode,listener)
            }
            else -> {}
        }
        return null
    }

    private fun launchActivity(context: Context, routeInfo: RouteInfo, requestCode: Int?, listener: RouteListener?){
        val actionName = RouterUtils.resolveActivity(routeInfo.group).also { Logger2.i(tag,"intent add action $it") }
        val intent = Intent(actionName)

        routeInfo.bundle?.let {
            Logger2.i(tag,"intent add extras bundle")
            intent.putExtras(it)
        }


        // These fixed extras are added after the bundle, so they override bundle keys of the same
        // name.
        routeInfo.group?.let {
            if(it == "jumptograffiti"){
                intent.putExtra("folder_name", "Camera")
                intent.putExtra("enter_page", "photo_album_import_enter_gallery_page")
                intent.putExtra("query_media_type", 1)
                intent.putExtra("get_path_mode", true)
                intent.putExtra("go_to_brush_page", true)
            }

        }

        // Written last, so it replaces any key_route_child coming from the bundle.
        routeInfo.child?.let {
            Logger2.i(tag,"intent add extra child,value is $it")
            intent.putExtra("key_route_child",it)
        }

        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
        if(context !is Activity){
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // The default requestCode of -1 still takes this branch; a negative code starts the
        // activity without delivering a result.
        if(context is Activity && requestCode != null){
            ActivityCompat.startActivityForResult(context, intent, requestCode, null)
        }else{
            ActivityCompat.startActivity(context, intent, null)
        }
        // Success and finish are reported once the start call returns, not when the target
        // activity answers.
        listener?.onRouteSuccess(routeInfo)
        listener?.onRouteFinish(routeInfo)
    }

    private fun extractGroup(path: String?): String? {
        path?: return null
        // A path beginning with "/" gives an empty first segment, so the group becomes null.
        val split = path.split("/")
        var group:String? = null
        if(split.isNotEmpty()){
            group = split[0]
        }
        if(TextUtils.isEmpty(group)){
            Logger2.i(tag,"extract the default group failed!!!!!!")
            group = null
        } else{
            Logger2.i(tag,"extract the group $group")
        }
        return group
    }

    private fun extractChild(path: String): String? {
        // With no slash indexOf returns -1, so the whole path becomes the child, e.g. "main" gives
        // "main".
        var child:String? = path.substring(path.indexOf("/") + 1)
        if(TextUtils.isEmpty(child)){
            Logger2.i(tag,"extract the default child failed! There's nothing behind last '/'!")
            child = null
        } else{
            Logger2.i(tag,"extract the child $child")
        }
        return child
    }





}
