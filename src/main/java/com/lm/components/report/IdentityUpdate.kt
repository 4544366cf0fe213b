package com.lm.components.report

/**
 * Told each time the analytics SDK updates its config (device and install ids may have changed).
 */
interface IdentityUpdate {
    fun onUpdate()
}
