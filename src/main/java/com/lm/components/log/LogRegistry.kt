package com.lm.components.log

/**
 * Where the app installs the sink that writes its logs (for example to ALog files): the sink
 * becomes a Log2 listener.
 */
object LogRegistry {
    @JvmStatic
    fun setSink(sink: LogListener) {
        Log2.addListener(sink)
    }
}
