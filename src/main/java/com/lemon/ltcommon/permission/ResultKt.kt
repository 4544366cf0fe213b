/*
 * Helpers that run a block and route its exceptions to callbacks instead of letting them escape.
 */
package com.lemon.ltcommon.permission

fun <T> safeRun(block: () -> T, callback: ((ResultHandler<T, Exception>) -> Unit)? = null) {
    // Without a callback, the block still runs and any Exception it throws is silently dropped.
    val handler = if (callback != null) ResultHandler<T, Exception>().apply(callback) else null
    try {
        val s = block()
        handler?.notifySuccess(s)
    } catch (e: Exception) {
        handler?.notifyFailure(e)
    }
}

fun runWithHandlers(onError: ((Throwable) -> Unit)? = null,
                    onFinally: (() -> Unit)? = null,
                    block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        // Only Exception subclasses reach onError; other Throwables propagate, though onFinally
        // still runs.
        onError?.invoke(e)
    } finally {
        onFinally?.invoke()
    }
}
