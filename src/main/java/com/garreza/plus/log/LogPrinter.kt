/*
 * Adapts the plugin's LogPrinter interface to Logger2 by forwarding each level's tag and text
 * unchanged to the matching Logger2 call.
 */
package com.garreza.plus.log

import com.garreza.sweet.sdk.utils.Logger2

class LogPrinter : com.garreza.sweet.plugin.log.LogPrinter {
    override fun info(tag: String, text: String) {
        Logger2.i(tag, text)
    }

    override fun debug(tag: String, text: String) {
        Logger2.d(tag, text)
    }

    override fun error(tag: String, text: String) {
        Logger2.e(tag, text)
    }

    override fun verbose(tag: String, text: String) {
        Logger2.v(tag, text)
    }

    override fun warn(tag: String, text: String) {
        Logger2.w(tag, text)
    }
}
