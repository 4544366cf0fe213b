package com.garreza.plus.datareport.reporter

import com.garreza.plus.datareport.common.PageReporter
import com.garreza.plus.datareport.common.ReportChannel
import com.lemon.dataprovider.IEffectInfo

/**
 * Singleton behind the camera page, the style/filter panels and the app's foreground callbacks.
 * Exposure and duration of looks, filters and poses go to the effect DataReporter, which keeps
 * their caches and start times; the page, panel and applied events are sent through PageReporter.
 */
class DataReporter private constructor() {

    private val effectReporter = com.garreza.plus.datareport.effect.DataReporter.getInstance()

    /** Where the current effect use was entered from (4: album import), sent with applied events. */
    var source = 0

    /** Panel function of the last change: 2 style item, 3 filter item, 4 style cleared. */
    private var functionType = 0
    private var fromAlbum = false
    private var style: IEffectInfo? = null
    /** Set by a deep link into the looks panel; the next applied event carries it, then it resets. */
    private var deepLinkEntry = false

    /** A new visit of the camera page: items in view count as exposed again. */
    fun onPageResume() {
        effectReporter.clearLooksCache()
        effectReporter.clearFilterCache()
    }

    /** Looks and pose durations run from the moment the camera page shows. */
    fun onPageStart() {
        effectReporter.markLooksStart()
        effectReporter.markPoseStart()
    }

    fun reportForeground() {
        PageReporter.reportChannelEvent(EVENT_FOREGROUND, ReportChannel.TOUTIAO)
    }

    fun reportAppActive() {
        val params = HashMap<String, String>(1)
        params["source"] = source.toString()
        PageReporter.reportMapEvent(EVENT_APP_ACTIVE, params, ReportChannel.TOUTIAO)
    }

    /** Reports how long the current looks stayed on, under the given scene. */
    fun reportEvent(scene: Int, fromAlbum: Boolean) {
        effectReporter.reportLooksDuration(scene, fromAlbum)
    }

    /** Reports how long the current pose stayed on, under the given scene. */
    fun reportByType(scene: Int) {
        effectReporter.reportPoseDuration(scene)
    }

    fun setItemApplied(type: Int, fromAlbum: Boolean) {
        setFunctionType(type, fromAlbum)
    }

    fun setFunctionType(type: Int, fromAlbum: Boolean) {
        functionType = type
        this.fromAlbum = fromAlbum
    }

    /** The style now on (null when cleared); looks duration restarts from here. */
    fun setStyle(info: IEffectInfo?) {
        style = info
        effectReporter.setCurrentLooks(info)
    }

    /** Filters (detail type 5) and looks keep their own already-reported caches. */
    fun reportExposure(items: List<IEffectInfo>, fromAlbum: Boolean) {
        val filters = ArrayList<IEffectInfo>()
        val looks = ArrayList<IEffectInfo>()
        for (item in items) {
            if (item.getDetailType() == 5) filters.add(item) else looks.add(item)
        }
        if (filters.isNotEmpty()) effectReporter.reportFilters(filters, fromAlbum)
        if (looks.isNotEmpty()) effectReporter.reportLooks(looks, fromAlbum)
    }

    fun reportPanelShow() {
        reportPanel(PANEL_FILTER)
    }

    fun reportShow() {
        reportPanel(PANEL_LOOKS)
    }

    private fun reportPanel(panel: String) {
        val params = HashMap<String, String>(2)
        params["panel"] = panel
        params["enter_from"] = if (deepLinkEntry) "deeplink" else "normal"
        PageReporter.reportMapEvent(EVENT_SHOW_PANEL, params, ReportChannel.TOUTIAO)
    }

    fun markDeepLinkEntry() {
        deepLinkEntry = true
    }

    /** A null effect sends nothing. */
    fun reportEffectApplied(info: IEffectInfo?) {
        if (info == null) return
        val params = HashMap<String, String>(7)
        params["function_type"] = functionType.toString()
        params["source_id"] = info.getResourceId().toString()
        params["source_name"] = info.getRemarkName() ?: ""
        params["looks_id"] = style?.getResourceId()?.toString() ?: ""
        params["way"] = if (fromAlbum) "album" else "normal"
        params["source"] = source.toString()
        params["enter_from"] = if (deepLinkEntry) "deeplink" else "normal"
        deepLinkEntry = false
        PageReporter.reportMapEvent(EVENT_APPLY_EFFECT, params, ReportChannel.TOUTIAO)
    }

    companion object {
        const val EVENT_FOREGROUND = "app_enter_foreground"
        const val EVENT_APP_ACTIVE = "app_active"
        const val EVENT_SHOW_PANEL = "show_special_effect_panel"
        const val EVENT_APPLY_EFFECT = "apply_special_effect"
        const val PANEL_FILTER = "filter"
        const val PANEL_LOOKS = "looks"

        private val INSTANCE = DataReporter()

        /** Kotlin callers read DataReporter.instance; Java and Kotlin both call getInstance(). */
        val instance: DataReporter
            @JvmName("instance") get() = INSTANCE

        @JvmStatic
        fun getInstance(): DataReporter = INSTANCE
    }
}
