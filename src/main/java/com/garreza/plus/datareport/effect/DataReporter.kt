/*
 * Reports show events for looks, filters and poses, and times how long the current look or pose
 * stays in use. Each resource is reported once until its cache is cleared. Show reports go through
 * reportItem or reportPose into reportEvent, which builds a four-key map for PageReporter. The id
 * maps record what has already been sent. Duration reports depend on setCurrentLooks or startPose
 * having run first, because those calls record the start time the duration is measured from. All
 * state lives in the one instance returned by getInstance.
 */
package com.garreza.plus.datareport.effect

import android.text.TextUtils
import com.garreza.plus.datareport.common.ReportChannel
import com.lemon.dataprovider.IEffectInfo

public final class DataReporter {

    /**
     * The look whose duration reportLooksDuration sends; while this is null, nothing is sent.
     */
    private var currentLooks: IEffectInfo? = null
    /**
     * Resource ids of looks already reported; only the key matters, since the value stored is
     * always 1.
     */
    private val looksIds = HashMap<Long, Int>()
    private val filterIds = HashMap<Long, Int>()
    /**
     * Maps each pose id already shown to its name; only clearPoseCache empties it.
     */
    private val reportedPoses = HashMap<String, String>()
    /**
     * Only the initial capacity of the per-call maps; it does not limit how many items one call
     * reports.
     */
    private val batchSize = 7
    private var looksStartTime = 0L
    private var poseStartTime = 0L
    /**
     * Reused across poses: startPose overwrites pose_id and pose, and reportPoseDuration adds
     * duration, scene and way, which stay in the map until overwritten.
     */
    private var poseParams = HashMap<String, String>(5)

    /**
     * Ids already in looksIds are skipped. New ids are reported at once but only added to looksIds
     * after the loop, so a list holding id 7 twice reports id 7 twice.
     */
    fun reportLooks(look: List<IEffectInfo>, fromAlbum: Boolean) {
        val looks = HashMap<Long, Int>(batchSize)

        for (key in look) {
            if (looksIds.containsKey(key.getResourceId())) {
                continue
            }
            looks[key.getResourceId()] = 1
            reportItem(key, fromAlbum)

        }
        if (looks.size > 0) {
            looksIds.putAll(looks)
        }

    }

    /**
     * Same scheme as reportLooks but checked against filterIds, so a look and a filter with the
     * same id are tracked separately.
     */
    fun reportFilters(filters: List<IEffectInfo>, fromAlbum: Boolean) {
        val effects = HashMap<Long, Int>(batchSize)

        for (key in filters) {
            if (filterIds.containsKey(key.getResourceId())) {
                continue
            }
            effects[key.getResourceId()] = 1
            reportItem(key, fromAlbum)
        }

        if (effects.size > 0) {
            filterIds.putAll(effects)
        }

    }

    /**
     * Detail type 5 is labelled filter and every other type looks, whichever method called; a null
     * remark name becomes an empty string.
     */
    private fun reportItem(info: IEffectInfo?, fromAlbum: Boolean) {
        if (info == null) return

        var type = "looks"
        if (info.getDetailType() == 5) {
            type = "filter"
        }
        var way = "normal"
        if (fromAlbum) {
            way = "album"
        }
        reportEvent(type, "${info.getResourceId()}", info.getRemarkName() ?: "", way)
    }

    /**
     * Dedupes by id alone, so a repeated id with a new name is not sent again. A null id is never
     * stored or sent, and a null name is sent as name_null.
     */
    fun reportPose(id: String?, name: String?) {
        if (!reportedPoses.containsKey(id) && id != null) {
            reportedPoses[id] = name ?: "name_null"
            reportEvent("pose", id, name ?: "name_null", "normal")
        }

    }


    /**
     * Every show event uses the same event name; the type field tells looks, filter and pose
     * apart.
     */
    private fun reportEvent(type: String, id: String, name: String, way: String) {
        val params = HashMap<String, String>(4)
        params["type"] = type
        params["source_id"] = id
        params["source_name"] = name
        params["way"] = way
        com.garreza.plus.datareport.common.PageReporter.reportMapEvent("show_special_effect_source", params, ReportChannel.TOUTIAO)
    }

    fun clearLooksCache() {
        looksIds.clear()
    }

    fun clearFilterCache() {
        filterIds.clear()
    }

    fun clearPoseCache() {
        reportedPoses.clear()
    }


    /**
     * Also restarts the looks timer, so the next reportLooksDuration measures from this call.
     */
    fun setCurrentLooks(look: IEffectInfo?) {
        currentLooks = look
        markLooksStart()
    }

    fun markLooksStart() {
        looksStartTime = System.currentTimeMillis()
    }

    fun markPoseStart() {
        poseStartTime = System.currentTimeMillis()
    }

    /**
     * Both id and name must be non-null; otherwise the earlier pose and its start time stay in
     * place.
     */
    fun startPose(id: String?, name: String?) {
        if (id != null && name != null) {
            poseParams["pose_id"] = id
            poseParams["pose"] = name
            markPoseStart()
        }
    }

    /**
     * Sends only once startPose has set a pose_id. The timer is not reset here, so a start at 1000
     * ms with calls at 4000 and 6000 reports 3000 and then 5000.
     */
    fun reportPoseDuration(scene: Int) {
        if (!TextUtils.isEmpty(poseParams["pose_id"])) {
            poseParams["duration"] = (System.currentTimeMillis() - poseStartTime).toString()
            poseParams["scene"] = scene.toString()
            poseParams["way"] = "normal"
            // A copy of the map is handed to the reporter, so later writes to poseParams do not
            // reach it.
            val params = poseParams.clone() as HashMap<String, String>
            com.garreza.plus.datareport.common.PageReporter.reportMapEvent("pose_special_effect_duration", params, ReportChannel.TOUTIAO)
        }
    }


    /**
     * way true is sent as album and false as normal; like the pose version, this does not reset
     * the timer.
     */
    fun reportLooksDuration(scene: Int, way: Boolean) {
        val look = currentLooks
        if (look != null) {
            val params = HashMap<String, String>(5)
            params["duration"] = (System.currentTimeMillis() - looksStartTime).toString()
            params["scene"] = scene.toString()
            params["looks_id"] = "${look.getResourceId()}"
            params["looks"] = look.getRemarkName() ?: ""
            params["way"] = if (way) "album" else "normal"
            com.garreza.plus.datareport.common.PageReporter.reportMapEvent("looks_special_effect_duration", params, ReportChannel.TOUTIAO)
        }
    }


    companion object {

        /**
         * Holder is initialised on the first getInstance call, so the single instance is created
         * lazily.
         */
        @JvmStatic
        fun getInstance(): DataReporter = Holder.instance
    }

    private object Holder {
        val instance = DataReporter()
    }

}
