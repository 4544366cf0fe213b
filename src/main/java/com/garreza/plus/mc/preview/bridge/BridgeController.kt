package com.garreza.plus.mc.preview.bridge

import com.garreza.sweet.plugin.camera.capture.config.CameraEffect
import com.garreza.sweet.plugin.camera.capture.config.CaptureResult

/**
 * Only a bridge when navigator between different controller
 */
interface BridgeController {

    /**
     * Called when video composing ends, whether or not it succeeded.
     */
    fun onVideoComposeFinish(result: CameraEffect)

    /**
     * A null captureResult2 is handled as a failure.
     */
    fun onPicComposeFinish(success: Boolean, captureResult2: CaptureResult?)
}
