/*
 * Wraps one shared, preconfigured download manager and starts downloads through it or a
 * caller-supplied manager, building callbacks from a configuration block.
 */
package com.lemon.ltcommon.net.download

import com.lemon.ltcommon.permission.StorageUtils

object DownloadHelper {
    private val defaultManager = DownloadManager(StorageUtils.defaultDownloadCacheDir.absolutePath).apply {
        connectTimeout = 20000
        readTimeout = 60000

        maxRetries = 3
        // Appends to the manager's existing user agent instead of replacing it.
        userAgent += "@DefaultDownloadManager"
    }

    val defaultDownloadManager get() = defaultManager

    fun download(url: String, savePath: String, resumable: Boolean = false,
                 downloadManager: DownloadManager = defaultManager, block: CallbackListener.() -> Unit) {
        // The block runs on a new listener before the download starts.
        downloadManager.download(url, savePath, resumable, CallbackListener().apply(block))
    }
}
