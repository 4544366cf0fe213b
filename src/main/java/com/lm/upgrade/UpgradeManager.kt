package com.lm.upgrade

import android.app.Activity
import android.support.v4.app.FragmentManager

/**
 * Keeps the upgrade settings the app hands over at start, and the upgrader the home page asks
 * for a newer version. The code names no upgrade server: whether a newer version is out is the
 * global config reply's to say (its upgrade section reaches the home page as ForceUpdateEvent),
 * so a check leaves the decision there and only logs through the app's logger.
 */
class UpgradeManager private constructor() {

    var config: UpgradeConfig? = null
        private set

    val upgrader = Upgrader()

    fun init(config: UpgradeConfig) {
        this.config = config
    }

    inner class Upgrader {
        /** Does nothing before init; the check runs on the app's task poster. */
        fun checkUpgrade(activity: Activity, fragmentManager: FragmentManager) {
            val c = config ?: return
            c.taskPoster.post {
                c.logger?.i(TAG, "checkUpgrade ${c.fullVersionName} (${c.channel}): left to the config reply", null)
            }
        }
    }

    companion object {
        private const val TAG = "UpgradeManager"

        @JvmField
        val INSTANCE = UpgradeManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
