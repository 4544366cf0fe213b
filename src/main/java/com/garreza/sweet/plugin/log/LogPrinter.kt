/*
 * Receives the calls that Logger2 forwards for each level, with tag and text unchanged.
 */
package com.garreza.sweet.plugin.log

interface LogPrinter {
    fun info(tag: String, text: String)

    fun debug(tag: String, text: String)

    fun error(tag: String, text: String)

    fun verbose(tag: String, text: String)

    fun warn(tag: String, text: String)
}
