package com.lm.components.report

/**
 * Told once the analytics identity (with a device id) is ready.
 */
interface AppLogListener {
    fun onApplogInfoReady(applogInfo: ApplogInfo)
}
