/*
 * Clears the app's user data after a run of launches that each crash soon after startup. The
 * counters are kept in SharedPreferences, so they outlive the crashing process. install first
 * resets them unless the last run ended in a startup crash, then wraps the default uncaught
 * exception handler to update them before the crash goes on to the earlier handler.
 */
package com.garreza.plus.crash

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.SystemClock
import com.garreza.sweet.sdk.utils.Logger

/**
 * A crash counts only if it comes within this many milliseconds of the singleton's construction.
 */
private const val STARTUP_WINDOW_MS = 5000

/**
 * With 3, three launches in a row that crash inside the window count 1, 2, 3, and the third clears
 * the data.
 */
private const val CRASH_THRESHOLD = 3

private const val PREFS_NAME = "repeated_crash_configs"

/**
 * Counts crashes that happen shortly after startup and clears the app data
 * once such crashes keep repeating.
 */
class RepeatedStartupCrashProtector private constructor() {

    private val tag = "RepeatedStartupCrashProtector"

    private var crashCount: Int by readWritePreference(PREFS_NAME, "crash_count", 0)

    private var lastCrashTime: Long by readWritePreference(PREFS_NAME, "last_crash_time", -1L)

    private var startupCrashHappenedInLastLifecycle: Boolean by readWritePreference(PREFS_NAME, "startup_crash_happened_in_last_life_cycle", false)

    /**
     * Taken when the singleton is created, which happens on the first read of instance.
     */
    private val startTime: Long = SystemClock.elapsedRealtime()

    fun install(context: Context) {
        val appContext = context.applicationContext
        // Must run before the flag is cleared below, because it reads the previous process's flag;
        // a launch that did not end in a startup crash resets the count to 0.
        resetIfStale()
        startupCrashHappenedInLastLifecycle = false
        wrapDefaultHandler { _, _ ->
            val crashTime = SystemClock.elapsedRealtime()
            if (checkStartupWindow()) {
                crashCount = crashCount + 1
                lastCrashTime = crashTime
                startupCrashHappenedInLastLifecycle = true
                Logger.w(tag, "startup crash happened: $crashCount, crash time: $crashTime")

                if (crashCount >= CRASH_THRESHOLD) {
                    Logger.w(tag, "will clear app data")
                    clearUserData(appContext)
                }
            }
        }
    }

    private fun checkStartupWindow(): Boolean {
        val delta = SystemClock.elapsedRealtime() - startTime
        return delta <= STARTUP_WINDOW_MS
    }

    private fun resetIfStale() {
        val didInStartup = startupCrashHappenedInLastLifecycle
        if (!didInStartup) {
            crashCount = 0
            lastCrashTime = -1
        }
    }

    companion object {
        private val sharedInstance = lazy { RepeatedStartupCrashProtector() }

        @JvmStatic
        val instance by sharedInstance
    }
}

/**
 * clearApplicationUserData exists only from API 19, so older versions do nothing; exceptions are
 * swallowed.
 */
private fun clearUserData(context: Context) {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    am ?: return
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.clearApplicationUserData()
        }
    } catch (e: java.lang.Exception) {
    }
}
