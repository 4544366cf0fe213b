package com.lm.components.report

/**
 * Entry for modules that follow the analytics identity: a registered listener is told (through
 * ReportFacade) once the identity with a device id is ready.
 */
class ReportManager private constructor() {

    fun registerApplogListener(listener: ApplogUpdateListener) {
        ReportFacade.addApplogListener(object : AppLogListener {
            override fun onApplogInfoReady(applogInfo: ApplogInfo) {
                listener.onApplogInfoChanged(applogInfo)
            }
        })
    }

    companion object {
        val instance: ReportManager by lazy { ReportManager() }
    }
}
