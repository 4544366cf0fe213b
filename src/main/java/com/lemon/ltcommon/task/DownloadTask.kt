package com.lemon.ltcommon.task

/**
 * A started piece of work that can be cancelled (a download, a registered receiver, a posted
 * block). Cancelling more than once is allowed.
 */
interface DownloadTask {
    fun cancel()

    companion object {
        fun create(onCancel: () -> Unit): DownloadTask = object : DownloadTask {
            override fun cancel() {
                onCancel()
            }
        }
    }
}
