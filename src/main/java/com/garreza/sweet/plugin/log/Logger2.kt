/*
 * Forwards every call to the LogPrinter last passed to setImpl; until then, every call is dropped.
 * Both i and info go to info.
 */
package com.garreza.sweet.plugin.log

object Logger2 {

    private var impl: LogPrinter? = null

    /**
     * A later call replaces the earlier printer.
     */
    fun setImpl(impl: LogPrinter) {
        this.impl = impl
    }

    fun i(tag: String, text: String) {
        impl?.info(tag, text)
    }

    fun info(tag: String, text: String) {
        impl?.info(tag, text)
    }

    fun d(tag: String, text: String) {
        impl?.debug(tag, text)
    }

    fun w(tag: String, text: String) {
        impl?.warn(tag, text)
    }

    fun e(tag: String, text: String) {
        impl?.error(tag, text)
    }

    fun v(tag: String, text: String) {
        impl?.verbose(tag, text)
    }
}
