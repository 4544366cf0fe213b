package com.garreza.sweet.plugin.camera.capture.config

/**
 * preview may be null whatever success holds; the other fields are mutable and start at zero or
 * false.
 */
class CaptureResult(val success: Boolean, val timestamp: Long, val preview: FrameSource?) {
    var focusX = 0
    var focusY = 0
    var locked = false

    var cameraRatio: Int = 0
    var zoom: Float = 0f

    var width = 0
    var height = 0

    var exposure: Float = 0f
    var rotation = 0
    var orientation = 0
    var frontCamera = false
    var coverage: Float = 0f

    // Filled by the camera page after the capture: preview frame margins, content height and the
    // grid's aspect ratio, which the decorate page reads.
    var targetRectTopHeight = 0
    var targetRectBottomHeight = 0
    var contentViewHeight = 0
    var ratioMode: Float = 0f
}
