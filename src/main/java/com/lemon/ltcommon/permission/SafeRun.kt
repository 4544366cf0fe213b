package com.lemon.ltcommon.permission

import android.util.Log
import com.lemon.ltcommon.task.DownloadTask

private const val TAG = "SafeRun"

/**
 * Runs block and logs any Exception it throws instead of passing it on. Errors still propagate.
 */
inline fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        logSwallowed(e)
    }
}

/**
 * Runs block and drops anything it throws, Errors included.
 */
inline fun catchAll(block: () -> Unit) {
    try {
        block()
    } catch (t: Throwable) {
        logSwallowed(t)
    }
}

fun logSwallowed(t: Throwable) {
    Log.w(TAG, "swallowed: $t")
}

/**
 * Posts block to the main thread (always queued, never run inline), so callers on worker
 * threads hand their results over to the UI thread. Cancelling before it runs drops it.
 */
fun launchTask(block: () -> Unit): DownloadTask {
    val runnable = MainThreadUtils.postDelayed(0L, block)
    return DownloadTask.create { MainThreadUtils.cancel(runnable) }
}
