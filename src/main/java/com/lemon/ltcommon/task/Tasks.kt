package com.lemon.ltcommon.task

import com.lemon.ltcommon.permission.MainThreadUtils

/**
 * Posts block to the main thread to run after delayMillis (by default on a later turn of the
 * main loop, after the current work such as a layout pass).
 */
fun runDelayed(delayMillis: Long = 0L, block: () -> Unit): DownloadTask {
    val runnable = MainThreadUtils.postDelayed(delayMillis, block)
    return DownloadTask.create { MainThreadUtils.cancel(runnable) }
}
