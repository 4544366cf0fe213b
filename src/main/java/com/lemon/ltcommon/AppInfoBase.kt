/*
 * Holds the application and app name set by initialize. Reading either lateinit property before
 * initialize throws UninitializedPropertyAccessException.
 */
package com.lemon.ltcommon

import android.app.Application

open class AppInfoBase {
    lateinit var application: Application
    lateinit var appName: String

    open fun initialize(context: Application, appName: String) {
        this.application = context
        this.appName = appName
    }
}
