/*
 * Wraps the default uncaught-exception handler with one that drops exceptions matched by
 * CrashRuleRegistry. It also keeps the main looper running after such exceptions. install acts
 * only on its first call; later calls return at once.
 */
package com.garreza.plus.crash2

import android.os.Handler
import android.os.Looper

/**
 * install 保持同步可以保证一是原子修改，二是可见性。
 * 因为 [installed] 的检查和初始化并不发生在同一行，所以这里必须同步。
 */
internal object UncaughtHandlerInstaller {
    private var installed = false

    @Synchronized
    fun install(debug: Boolean) {
        if (installed) return

        installed = true

        // The previous handler becomes the delegate, so unmatched exceptions still reach it.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        val exHandler = ForwardingExceptionHandler(debug, defaultHandler)
        Thread.setDefaultUncaughtExceptionHandler(exHandler)

        // Posted to the main thread, the runnable runs Looper.loop() inside a try. An exception
        // thrown while handling a main-thread message is then caught and passed to the handler
        // instead of ending the loop.
        Handler(Looper.getMainLooper()).post(LooperLoopRunnable(exHandler))
    }

    private class LooperLoopRunnable(val handler: Thread.UncaughtExceptionHandler) : Runnable {
        override fun run() {
            // After the handler returns, the outer loop calls Looper.loop() again, so main-thread
            // messages keep being processed after an ignored exception.
            while (true) {
                try {
                    while (true) {
                        Looper.loop()
                    }
                } catch (e: Throwable) {
                    handler.uncaughtException(Thread.currentThread(), e);
                }

            }
        }
    }

    private class ForwardingExceptionHandler(private val logStackTraces: Boolean,
                                             private val delegate: Thread.UncaughtExceptionHandler
    ) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, e: Throwable) {
            if (logStackTraces) {
                e.printStackTrace()
            }
            // Matched exceptions stop here, and the delegate never sees them.
            if (CrashRuleRegistry.shouldIgnore(e)) {
                return
            }
            delegate.uncaughtException(thread, e)
        }
    }
}
