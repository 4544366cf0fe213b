/*
 * Bundles one download's source URL, its destination path and its listener.
 */
package com.lemon.ltcommon.net.download

internal data class DownloadInfo(
    val url: String,
    val savePath: String,
    val listener: DownloadListener
)
