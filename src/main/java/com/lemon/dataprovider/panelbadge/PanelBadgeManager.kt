/*
 * Decides which badge dots on a panel are visible, keeps per-type shown flags, times and ids in
 * BadgePrefs, and broadcasts each visibility change to Observable observers. recordPublish and
 * recordPose take incoming items, drop stale or repeated ones, and raise shown flags for the type
 * and its parent keys. updateBadge later turns those flags into visibility through a priority
 * chain: "15" over "5", then the top-level beauty key, then the top-level pose key. currentKey
 * remembers which key holds the slot. initPrefs has to be called first, because most methods apply
 * !! to values read through prefs and throw while it is null.
 */
package com.lemon.dataprovider.panelbadge

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.garreza.sweet.common.core.AppContextHolder
import com.garreza.sweet.common.filestorage.ScreenUtils
import com.garreza.sweet.sdk.utils.Logger2
import com.lemon.dataprovider.util.isFresh
import java.util.LinkedHashMap
import java.util.Observable

class PanelBadgeManager : Observable() {
    /**
     * Each notice is taken and returned inside one setBadgeState call, so observers only see a
     * record during notifyObservers.
     */
    private val recordPool: BadgeRecordPool = BadgeRecordPool(20)
    private var prefs: BadgePrefs? = null
    /**
     * Key of the badge currently holding the exclusive slot in the priority chain; an empty string
     * means no key holds it.
     */
    private var currentKey: String = ""
    /**
     * Last visibility sent per key, in insertion order; it is written in setBadgeState and nowhere
     * else here.
     */
    private var showStates: MutableMap<String, Boolean> = LinkedHashMap()
    /**
     * Bound to the main looper so that updates queued by postUpdate run on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    fun initPrefs(context: Context) {
        prefs = BadgePrefs(context)
    }

    /**
     * True only when the core is ready, the stored time for the type passes isFresh and the stored
     * shown flag is set; if the core is not ready, it returns false whatever the prefs hold.
     */
    fun isBadgeShown(type: Int): Boolean {
        val time = prefs?.getTime(type.toString())
        val core = AppContextHolder.getCore()
        if (core.isCoreReady && isFresh(time!!)) {
            return prefs?.isShown(type.toString())!!
        }
        return false
    }

    /**
     * The || short-circuits, so isBadgeShown is not called again after the first true; with no ids
     * the result is false.
     */
    private fun anyShown(vararg groupIds: Int): Boolean {
        var anyShown = false
        for (id in groupIds) {
            anyShown = anyShown || isBadgeShown(id)
        }
        return anyShown
    }

    /**
     * Same ids that isMakeupId accepts, so a makeup publish and this group check agree.
     */
    private val isMakeupGroupShown: Boolean
        get() = anyShown(
            6,
            7,
            8,
            9,
            10,19
        )

    /**
     * Same single id that isBeautyId accepts.
     */
    private val isBeautyGroupShown: Boolean
        get() = anyShown(4)

    /**
     * A primary key keeps its stored flag unless it holds the slot, while any other key is
     * cleared. For example, "4" is not primary, so its flag goes false and updateBadge then hides
     * it.
     */
    fun selectBadge(type: String, source: String?) {
        if (isCurrentKey(type) || !isPrimaryKey(type)) {
            prefs?.setShown(type, false)
        }
        updateBadge(type, source)
    }

    /**
     * Accepts only fresh times, rejects an id equal to the last one stored for that pose type, and
     * writes only when the time is newer than the stored one. It never calls updateBadge, so
     * visibility changes only on a later update.
     */
    fun recordPose(poseType: Long, time: Long, id: Long) {
        if (isFresh(time)) {
            val lastId = prefs?.getId(poseType.toString())
            if (lastId != null && id == lastId) {
                Logger2.i(TAG, "oh,my god,the same id:$id has published")
                return
            }
            val lastTm = prefs?.getTime(poseType.toString())
            Logger2.i(TAG, "PostureType" + poseType + ",time:" + ScreenUtils.formatDateTime(time))
            // With a stored time of 1000, an incoming 1500 updates the prefs, while an incoming
            // 1000 leaves everything unchanged.
            val isExpired = time > lastTm!!
            val isShown = prefs?.isShown(poseType.toString())

            if (isExpired) {
                Logger2.i(
                    TAG,
                    "Posture:lastTm:" + ScreenUtils.formatDateTime(lastTm) + ",time" + ScreenUtils.formatDateTime(time)
                )
                if (!isShown!!) {
                    prefs?.setShown(poseType.toString(), true)
                }
                // Raises the top-level pose flag so that updateTopLevelPose can show it if no
                // higher key wins.
                prefs?.setShown(PanelBadgeKeys.TOP_LEVEL_POSE, true)
                prefs?.setTime(poseType.toString(), time)
                prefs?.setId(poseType.toString(), id)
            }
        }
    }

    fun recordPublish(
        type: Long,
        time: Long,
        id: Long,
        recordTimeOnly: Boolean
    ) {
        // Types 3, 18 and 20 return here, before any pref is read or written.
        val id2 = type.toInt()
        when (id2) {
            3, 18, 20 -> return
        }
        if (isFresh(time)) {
            val lastId = prefs?.getId(id2.toString())
            if (lastId != null && lastId == id) {
                Logger2.i(TAG, "oh,my god,the same id:$id has published")
                return
            }
            val lastTm = prefs?.getTime(id2.toString())
            Logger2.i(TAG, "type" + id2 + ",time:" + ScreenUtils.formatDateTime(time))
            val isExpired = time > lastTm!!

            val isShown = prefs?.isShown(id2.toString())
            if (isExpired) {
                Logger2.i(
                    TAG,
                    ("type:" + id2 + ",id:" + id + ",lastTm:" + ScreenUtils.formatDateTime(lastTm)
                            + ",time" + ScreenUtils.formatDateTime(time))
                )
                // Type 4 raises both top-level beauty and second-level beauty; makeup ids raise
                // top-level beauty and second-level makeup; any other type raises only its own
                // flag.
                if (isBeautyId(id2)) {
                    if (!prefs?.isShown(PanelBadgeKeys.TOP_LEVEL_BEAUTY)!!) {
                        prefs?.setShown(PanelBadgeKeys.TOP_LEVEL_BEAUTY, true)
                    }
                    if (!prefs?.isShown(PanelBadgeKeys.SECOND_LEVEL_BEAUTY)!!) {
                        prefs?.setShown(PanelBadgeKeys.SECOND_LEVEL_BEAUTY, true)
                    }
                } else if (isMakeupId(id2)) {
                    if (!prefs?.isShown(PanelBadgeKeys.TOP_LEVEL_BEAUTY)!!) {
                        prefs?.setShown(PanelBadgeKeys.TOP_LEVEL_BEAUTY, true)
                    }
                    if (!prefs?.isShown(PanelBadgeKeys.SECOND_LEVEL_MAKEUP)!!) {
                        prefs?.setShown(PanelBadgeKeys.SECOND_LEVEL_MAKEUP, true)
                    }
                }
                if (!isShown!!) {
                    prefs?.setShown(id2.toString(), true)
                }
                // Also marks key "15" shown, with the same time, so that isBadgeShown(15) sees a
                // fresh entry.
                if (recordTimeOnly) {
                    prefs?.setShown("15", true)
                    prefs?.setTime("15", time)
                }

                // Time and id are stored last; the next call's duplicate and newer-time checks
                // compare against them.
                prefs?.setTime(id2.toString(), time)
                prefs?.setId(id2.toString(), id)

            }
        }
    }

    fun postUpdate(key: String) {
        handler.post(Runnable { this.updateBadge(key, "user") })
    }

    /**
     * Keys outside the named cases go to updateNumericBadge, which parses them with toInt and
     * throws NumberFormatException for non-numeric keys.
     */
    fun updateBadge(key: String, source: String?) {
        when (key) {
            PanelBadgeKeys.TOP_LEVEL_BEAUTY -> {
                updateTopLevelBeauty(key, source)
                return
            }

            PanelBadgeKeys.SECOND_LEVEL_BEAUTY -> {
                updateSecondLevelBeauty(key)
                return
            }

            PanelBadgeKeys.SECOND_LEVEL_MAKEUP -> {
                updateSecondLevelMakeup(key)
                return
            }

            PanelBadgeKeys.TOP_LEVEL_POSE -> {
                updateTopLevelPose(source)
                return
            }

            "5" -> {
                // While "15" holds the slot, "5" leaves its state untouched.
                if ("15" == currentKey) {
                    return
                }
                val beautyStickerShow = !isBadgeShown(15)
                        && isBadgeShown(key.toInt())

                if (beautyStickerShow) {
                    currentKey = key
                } else if (currentKey == key) {
                    currentKey = ""
                }
                setBadgeState(key, beautyStickerShow, source)
                // When hidden, control falls to top-level beauty, which may fall to pose in turn;
                // when shown, both lower levels are forced off.
                if (!beautyStickerShow) {
                    updateBadge(PanelBadgeKeys.TOP_LEVEL_BEAUTY, source)
                } else {
                    setBadgeState(PanelBadgeKeys.TOP_LEVEL_BEAUTY, false, source)
                    setBadgeState(PanelBadgeKeys.TOP_LEVEL_POSE, false, source)
                }
                return
            }

            "15" -> {
                // "15" tops the chain: showing it hides "5", top-level beauty and pose; hiding it
                // lets "5" recompute.
                val stickerShow: Boolean = isBadgeShown(15)
                if (stickerShow) {
                    currentKey = key
                } else if (currentKey == key) {
                    currentKey = ""
                }
                setBadgeState(key, stickerShow, source)
                if (!stickerShow) {
                    updateBadge("5", source)
                } else {
                    setBadgeState("5", false, source)
                    setBadgeState(PanelBadgeKeys.TOP_LEVEL_BEAUTY, false, source)
                    setBadgeState(PanelBadgeKeys.TOP_LEVEL_POSE, false, source)
                }
                return
            }

            else -> {
                updateNumericBadge(key, source)
            }
        }
    }

    private fun updateTopLevelPose(source: String?) {
        // Pose is only evaluated when none of the higher keys holds the slot.
        if (currentKey != PanelBadgeKeys.TOP_LEVEL_BEAUTY && currentKey != "15" && currentKey != "5") {
            var beautyShow =
                anyShown(15, 5)
            // The top-level beauty flag is read raw, without the freshness and core checks that
            // isBadgeShown applies.
            beautyShow = (beautyShow || prefs?.isShown(PanelBadgeKeys.TOP_LEVEL_BEAUTY)!!)
            val show = prefs?.isShown(PanelBadgeKeys.TOP_LEVEL_POSE)
            if (!beautyShow && show!!) {
                currentKey = PanelBadgeKeys.TOP_LEVEL_POSE
            }
            // Visible only when nothing higher wants to show and the pose flag is set.
            setBadgeState(PanelBadgeKeys.TOP_LEVEL_POSE, !beautyShow && show!!, source)
        }
    }

    /**
     * If a flag was ever stored, both the flag and the group must be shown; if not, the group
     * alone decides, and the source is reported as "user".
     */
    private fun updateSecondLevelBeauty(key: String) {
        val contains = prefs?.contains(key)
        if (contains!!) {
            val shown = prefs?.isShown(key)
            setBadgeState(key, shown!! && this.isBeautyGroupShown)
        } else {
            setBadgeState(key, isBeautyGroupShown)
        }
    }

    private fun updateSecondLevelMakeup(key: String) {
        val contains = prefs?.contains(key)
        if (contains!!) {
            val shown = prefs?.isShown(key)
            setBadgeState(key, shown!! && this.isMakeupGroupShown)
        } else {
            setBadgeState(key, isMakeupGroupShown)
        }
    }

    fun publishBadge(type: Long, time: Long, id: Long) {
        recordPublish(type, time, id, false)
    }

    fun clear(type: String) {
        selectBadge(type, "user")
    }

    fun refreshBadge(type: String) {
        updateBadge(type, "user")
    }

    /**
     * Yields when "5" or "15" holds the slot, and hides itself whenever either of them would show.
     */
    private fun updateTopLevelBeauty(key: String, source: String?) {
        if (currentKey == "5" || currentKey == "15") {
            return
        }
        val stickerShow = anyShown(15, 5)
        if (stickerShow) {
            setBadgeState(key, false, source)
            return
        }
        val containedInPref = prefs?.contains(key)
        if (containedInPref!!) {
            val beautyTopTipsShow = prefs?.isShown(key)
            // Example: the flag is true and only makeup id 7 is fresh and shown, so show is true,
            // the slot is taken and pose is hidden.
            val show = beautyTopTipsShow!! && (this.isBeautyGroupShown || this.isMakeupGroupShown)
            if (show) {
                currentKey = PanelBadgeKeys.TOP_LEVEL_BEAUTY
            } else if (currentKey == key) {
                currentKey = ""
            }
            setBadgeState(key, show, source)
            if (!show) {
                updateBadge(PanelBadgeKeys.TOP_LEVEL_POSE, source)
            } else {
                setBadgeState(PanelBadgeKeys.TOP_LEVEL_POSE, false, source)
            }
        } else {
            // Without a stored flag, the beauty and makeup groups alone decide, and the slot
            // follows that result.
            val enableShow = this.isBeautyGroupShown || this.isMakeupGroupShown
            setBadgeState(key, enableShow, source)
            if (!enableShow) {
                if (currentKey == key) {
                    currentKey = ""
                }
                updateBadge(PanelBadgeKeys.TOP_LEVEL_POSE, source)
            } else {
                currentKey = PanelBadgeKeys.TOP_LEVEL_BEAUTY
                setBadgeState(PanelBadgeKeys.TOP_LEVEL_POSE, false, source)
            }
        }
    }

    private fun updateNumericBadge(key: String, source: String?) {
        setBadgeState(key, isBadgeShown(key.toInt()), source)
    }

    private fun setBadgeState(key: String, visible: Boolean) {
        setBadgeState(key, visible, "user")
    }

    /**
     * Observers are notified even when visibility is unchanged. setChanged is required, since
     * Observable.notifyObservers does nothing without it. The record is released right after, so
     * observers must not keep it.
     */
    private fun setBadgeState(key: String, visible: Boolean, source: String?) {
        showStates[key] = visible
        val record = this.obtainRecord(key, visible, source)
        this.setChanged()
        this.notifyObservers(record)
        recordPool.release(record)
    }

    /**
     * All three fields are overwritten, so nothing carries over from a record's earlier use.
     */
    private fun obtainRecord(key: String, visible: Boolean, source: String?): PanelNotice {
        val record = recordPool.take()
        record.key = key
        record.show = visible
        record.source = source
        return record
    }

    /**
     * Keys that selectBadge leaves set unless they currently hold the slot.
     */
    private fun isPrimaryKey(type: String): Boolean {
        return "15" == type || "5" == type || PanelBadgeKeys.TOP_LEVEL_BEAUTY == type
    }

    fun isCurrentKey(key: String): Boolean {
        return key == currentKey
    }

    private fun isBeautyId(type: Int): Boolean {
        return when (type) {
            4 -> true
            else -> false
        }
    }

    private fun isMakeupId(type: Int): Boolean {
        return when (type) {
            6, 9, 8, 7,19, 10 -> true
            else -> false
        }
    }

    private fun isPoseId(type: Int): Boolean {
        return when (type) {
            15 -> true
            else -> false
        }
    }

    companion object {
        private const val TAG = "PanelBadgeManager"

        /**
         * Built once, on first access, through the holder object's class initialization.
         */
        @JvmStatic
        val instance: PanelBadgeManager
            get() = SingletonHolder.INSTANCE
    }

    private object SingletonHolder {
        val INSTANCE: PanelBadgeManager = PanelBadgeManager()
    }
}
