package com.lemon.ltcommon.util

import android.os.SystemClock

/**
 * Debounces repeated taps per action key.
 */
object ClickUtils {
    private const val MIN_INTERVAL_MS = 500L
    private val lastClickTimes = HashMap<String, Long>()

    /**
     * True when the same key was clicked less than 500 ms ago (the click should be ignored).
     * Only accepted clicks restart the interval; keys are independent.
     */
    @Synchronized
    fun isFastClick(key: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTimes[key]
        if (last != null && now - last < MIN_INTERVAL_MS) {
            return true
        }
        lastClickTimes[key] = now
        return false
    }
}
