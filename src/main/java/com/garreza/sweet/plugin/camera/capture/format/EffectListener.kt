/*
 * Callbacks that receive a CaptureResult when an effect changes, and a signal on reset.
 */
package com.garreza.sweet.plugin.camera.capture.format

import com.garreza.sweet.plugin.camera.capture.config.CaptureResult

interface EffectListener {
    fun onEffectChanged(effect: CaptureResult)
    fun onReset()
}
