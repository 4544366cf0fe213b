/*
 * Extends the base initialization by registering ActivityStack with the application after the base
 * setup.
 */
package com.lemon.ltcommon

import android.app.Application
import com.lemon.ltcommon.permission.ActivityStack

object AppInfo : AppInfoBase() {
    override fun initialize(context: Application, appName: String) {
        super.initialize(context, appName)

        ActivityStack.register(context)
    }
}
