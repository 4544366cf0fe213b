package com.garreza.plus.logging

import com.garreza.sweet.sdk.utils.Logger2

/**
 * The app's log sink for the plugin-side logger (the video SDK's logs among them): each level
 * goes to the app's Logger2 under the same tag.
 */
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
