/*
 * Single-method callback that receives a CameraEffect through onStatusChanged.
 */
package com.garreza.sweet.plugin.camera.capture.format

import com.garreza.sweet.plugin.camera.capture.config.CameraEffect

interface StatusCallback {
    fun onStatusChanged(effect: CameraEffect)
}
