/*
 * Keeps process-wide session state for a graffiti editing flow and sends analytics events through
 * PageReporter. startSession resets the session clock, the background time and both id lists.
 * markResume and accumulateBackgroundTime together add up the time between them.
 * reportGraffitiDuration turns these timestamps into whole seconds, so startSession and
 * markEditStart should run before it; otherwise the stale or zero timestamps give meaningless
 * durations. Every event carries enterFrom, which outlives a session until updateEnterFrom or
 * reset changes it. The fields are plain vars with no synchronization.
 */
package com.lemon.brush.file

import com.garreza.plus.datareport.common.PageReporter

object LaunchStatsReporter {

    /**
     * Epoch milliseconds at session start, and 0 until startSession runs.
     */
    var startTime: Long = 0L

    const val ENTER_MAIN = "main"
    const val ENTER_SPLASH = "splash"
    const val ENTER_PUSH = "push"
    const val ENTER_STYLE = "style"
    const val ENTER_HOME = "home"
    const val ENTER_OTHER = "other"

    const val ACTION_EXIT = "exit"
    const val ACTION_FINISH = "finish"

    const val GRAFFITI_KEY = "graffiti"
    const val MATERIAL_KEY = "material"

    var editStartTime: Long = 0L
    var resumeTime: Long = 0L
    /**
     * Milliseconds gathered by accumulateBackgroundTime and subtracted from the total in
     * reportGraffitiDuration.
     */
    var backgroundDuration: Long = 0L
    var graffitiIds: MutableList<String> = mutableListOf()
    var materialIds: MutableList<String> = mutableListOf()
    var enterFrom: String = ENTER_OTHER

    fun updateEnterFrom(enter_from: String) {
        enterFrom = enter_from
    }

    fun startSession() {
        startTime = System.currentTimeMillis()
        // editStartTime and enterFrom are not reset here.
        backgroundDuration = 0L
        resumeTime = 0L
        graffitiIds.clear()
        materialIds.clear()
    }

    fun markEditStart() {
        editStartTime = System.currentTimeMillis()
    }

    fun markResume() {
        resumeTime = System.currentTimeMillis()
    }

    fun accumulateBackgroundTime() {
        // A resumeTime of 0 means markResume has not run since the session started, so nothing is
        // added. resumeTime is not cleared afterwards, so each call measures from the latest
        // markResume.
        if (resumeTime != 0L) {
            backgroundDuration += System.currentTimeMillis() - resumeTime
        }
    }

    fun addGraffitiId(id: String) {
        // Skips duplicate ids and keeps the order of first insertion.
        if (graffitiIds.indexOf(id) < 0) {
            graffitiIds.add(id)
        }
    }

    fun addMaterialId(id: String) {
        if (materialIds.indexOf(id) < 0) {
            materialIds.add(id)
        }
    }

    fun reportGraffitiDuration(type:String){
        val map = HashMap<String, String>()
        map["enter_from"] = enterFrom
        // Values are truncated to whole seconds. For example, with startTime 1000, editStartTime
        // 66000 and backgroundDuration 20500, duration_all is 65, duration_backgroud is 20 and
        // duration is 44500 / 1000 = 44.
        map["duration_all"] ="${(editStartTime - startTime) / 1000L}"
        map["duration_backgroud"] ="${backgroundDuration / 1000L}"
        map["duration"] ="${(editStartTime - startTime - backgroundDuration) / 1000L}"
        map["type"] = type
        PageReporter.reportMapEvent("graffiti_duration", map)
    }

    fun reportEnterHomePage() {
        PageReporter.reportKeyValue("enter_graffiti_home_page", "enter_from", enterFrom)
    }

    fun reportClickHome(type: String) {
        val map = HashMap<String, String>()
        map["enter_from"] = enterFrom
        map["type"] = type
        // The ids are sent comma-separated, or as an empty string when none were added.
        map["graffiti"] = joinIds(graffitiIds)
        map["material"] = joinIds(materialIds)
        PageReporter.reportMapEvent("click_graffiti_home_page", map)
    }

    fun reportExitPopupShow() {
        // The three exit-popup reports send the same event and differ only in the action value.
        val map = HashMap<String, String>()
        map["enter_from"] = enterFrom
        map["action"] = "show"
        PageReporter.reportMapEvent("graffiti_exit_popup", map)
    }

    fun reportExitPopupCancel() {
        val map = HashMap<String, String>()
        map["enter_from"] = enterFrom
        map["action"] = "cancel"
        PageReporter.reportMapEvent("graffiti_exit_popup", map)
    }

    fun reportExitPopupExit() {
        val map = HashMap<String, String>()
        map["enter_from"] = enterFrom
        map["action"] = "exit"
        PageReporter.reportMapEvent("graffiti_exit_popup", map)
    }

    fun reportClickType(type:String){
        val map = HashMap<String, String>()
        map["enter_from"] = enterFrom
        map["type"] = type
        PageReporter.reportMapEvent("click_graffiti_type", map)
    }

    fun reportClickDetail(type:String,detailName:String){
        val map = HashMap<String, String>()
        map["enter_from"] = enterFrom
        map["type"] = type
        map["detail_name"] = detailName
        PageReporter.reportMapEvent("click_graffiti_detail", map)
    }

    /**
     * Appends a comma after each id and then drops the last one, so ["a","b"] becomes "a,b" and an
     * empty list gives "".
     */
    private fun joinIds(list: List<String>): String {
        val sb = StringBuffer()
        for (id in list) {
            sb.append(id).append(",")
        }
        var result = sb.toString()
        if (result.contains(",")) {
            result = result.subSequence(0, result.length - 1).toString()
        }
        return result
    }

    /**
     * Only the entry source goes back to ENTER_OTHER; the timestamps and id lists keep their
     * values until the next startSession.
     */
    fun reset() {
        enterFrom = ENTER_OTHER
    }
}
