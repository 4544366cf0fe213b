package com.lm.components.report

/**
 * Handle on the analytics identity, handed to listeners once the device id is known.
 */
interface ApplogInfo {
    fun isInitialized(): Boolean
}
