package com.lemon.ltcommon.permission

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main (UI) thread.
 */
object MainThreadUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /**
     * Runs block at once when called on the main thread, otherwise posts it to the main looper,
     * so blocks posted from one thread run in the order they were posted.
     */
    fun runOnMainThread(block: () -> Unit) {
        if (isMainThread()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    /**
     * Posts block to the main looper after delayMillis, even when called on the main thread.
     * Returns the posted Runnable so it can be removed with cancel.
     */
    fun postDelayed(delayMillis: Long, block: () -> Unit): Runnable {
        val runnable = Runnable { block() }
        mainHandler.postDelayed(runnable, delayMillis)
        return runnable
    }

    fun cancel(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }
}

fun runOnMainThread(block: () -> Unit) = MainThreadUtils.runOnMainThread(block)
