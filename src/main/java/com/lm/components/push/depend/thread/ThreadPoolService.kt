package com.lm.components.push.depend.thread

import android.os.Handler

/**
 * The host's thread pool as the push component uses it.
 */
interface ThreadPoolService {
    fun getHandler(): Handler

    fun execute(runnable: Runnable?, name: String?, priority: ThreadPriority?)

    fun schedule(runnable: Runnable?, name: String?, delayMillis: Long)

    fun schedule(runnable: Runnable?, name: String?, priority: ThreadPriority?, delayMillis: Long)

    fun remove(r: Runnable?)
}
