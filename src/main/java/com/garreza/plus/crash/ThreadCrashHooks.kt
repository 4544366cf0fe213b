package com.garreza.plus.crash

/**
 * Installs a default uncaught exception handler that runs [block] first and then
 * passes the exception on to the handler that was installed before.
 */
fun wrapDefaultHandler(block: (Thread, Throwable) -> Unit) {
    // Locking on Thread's class makes reading the old handler and installing the new one a single
    // step for callers of this function.
    synchronized(Thread::class.java) {
        val preHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            block(t, e)
            preHandler.uncaughtException(t, e)
        }
    }
}
