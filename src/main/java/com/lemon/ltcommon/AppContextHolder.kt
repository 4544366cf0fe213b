package com.lemon.ltcommon

import android.content.Context

object AppContextHolder {
    /**
     * Read once, on first use of this object, so AppInfo.initialize must have run by then.
     */
    private val applicationContext: Context = AppInfo.application.applicationContext

    fun getApplicationContex(): Context {
        return applicationContext
    }
}
