/*
 * Initializes AppInfo2 and then AppHolder with the application under the same "beauty" name.
 */
package com.garreza.sweet.ktmain

import android.app.Application
import com.lemon.app.AppHolder
import com.lemon.ltcommon.AppInfo2

object BeautyMainInit {
    @JvmStatic
    fun init(context: Application) {
        AppInfo2.initialize(context, "beauty")
        AppHolder.initialize(context, "beauty")
    }
}
