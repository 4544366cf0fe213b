package com.garreza.sweet.plugin.camera.capture.config

class CameraEffect(var videoPath: String, var audioPath: String) {
    var focusX = 0
    var focusY = 0
    var cameraRatio = 0

    var width = 0
    var height = 0

    var rotation = 0
    var orientation = 0

    var frameCount = 0
    /**
     * Starts at -1 rather than 0, so an unset duration differs from a zero-length one.
     */
    var duration = -1L

    /**
     * Defaults to true, while CaptureResult requires success in its constructor.
     */
    var success = true

    // Filled by the camera page when the recording ends: preview frame margins and content height.
    var targetRectTopHeight = 0
    var targetRectBottomHeight = 0
    var contentViewHeight = 0
}
