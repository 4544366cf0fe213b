/*
 * Every callback has an empty default, so implementers override only the events they need.
 */
package com.lemon.ltcommon.net.download

interface DownloadListener {
    fun onProgress(current: Long, total: Long) {}
    fun onComplete(current: Long, total: Long) {}
    fun onError(e: NetworkException) {}
}
