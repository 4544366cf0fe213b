/*
 * Supplies a LogConfig made entirely of its constructor defaults.
 */
package com.garreza.sweet.log

class LogConfigFactory {
    fun createDefault(): LogConfig {
        var logConfig = LogConfig()
        return logConfig
    }
}
