/*
 * Adapts DownloadListener to settable lambdas: each setter stores a block that the matching
 * override invokes, and any event with no block set is ignored.
 */
package com.lemon.ltcommon.net.download

class CallbackListener :DownloadListener {
    private var onProgress: ((Long, Long) -> Unit)? = null
    private var onComplete: (() -> Unit)? = null
    private var onError: ((NetworkException) -> Unit)? = null

    override fun onProgress(current: Long, total: Long) {
        onProgress?.invoke(current, total)
    }

    /**
     * Current and total are dropped here, because the completion block takes no arguments.
     */
    override fun onComplete(current: Long, total: Long) {
        onComplete?.invoke()
    }

    override fun onError(e: NetworkException) {
        onError?.invoke(e)
    }

    fun setOnProgress(block: (Long, Long) -> Unit) {
        this.onProgress = block
    }

    fun setOnComplete(block: () -> Unit) {
        this.onComplete = block
    }

    /**
     * A block that handles any Exception also fits the stored NetworkException handler.
     */
    fun setOnError(block: (Exception) -> Unit) {
        this.onError = block
    }
}
