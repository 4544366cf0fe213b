/*
 * Holds four immutable flags passed to CameraListener.startCapture with an EffectListener.
 */
package com.garreza.sweet.plugin.camera.capture.config

data class CaptureConfig(
    val hqCapture: Boolean,
    val enableMirror: Boolean,
    val needCaptureSrcData: Boolean,
    val isAutoSave: Boolean,
)
