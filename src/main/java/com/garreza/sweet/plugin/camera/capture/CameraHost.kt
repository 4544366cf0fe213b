/*
 * Exposes a read-only enabled flag and a CameraScreenMode controller.
 */
package com.garreza.sweet.plugin.camera.capture

import com.garreza.sweet.plugin.camera.misc.CameraScreenMode

interface CameraHost {
    val isEnabled: Boolean
    val controller: CameraScreenMode
}
