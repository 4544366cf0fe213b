package com.lm.components.report

/**
 * Told when the report component's app-log info (device and install ids) changes.
 */
interface ApplogUpdateListener {
    fun onApplogInfoChanged(applogInfo: ApplogInfo)
}
