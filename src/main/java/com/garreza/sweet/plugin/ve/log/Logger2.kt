package com.garreza.sweet.plugin.ve.log

/**
 * Logger of the ve code: [logger] is the plugin logger, which forwards to the printer set on it.
 */
object Logger2 {
    val logger = com.garreza.sweet.plugin.log.Logger2
}
