/*
 * Passes the Application with the name "beauty" to AppInfo, then AppHolder.
 */
package com.garreza.sweet.ktmain

import android.app.Application
import com.lemon.app.AppHolder
import com.lemon.ltcommon.AppInfo

object BeautyMainInit {
    @JvmStatic
    fun init(context: Application) {
        AppInfo.initialize(context, "beauty")
        AppHolder.initialize(context, "beauty")
    }
}
