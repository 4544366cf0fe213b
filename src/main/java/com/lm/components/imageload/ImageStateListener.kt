/*
 * Receives lifecycle events for a load into a view; start and release are no-ops by default.
 */
package com.lm.components.imageload

interface ImageStateListener {
    fun onStart() {}
    fun onSuccess()
    fun onLoadFailed()
    fun onRelease() {}
}
