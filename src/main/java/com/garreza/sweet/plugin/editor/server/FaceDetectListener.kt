package com.garreza.sweet.plugin.editor.server

/**
 * Listener for face detection.
 */
interface FaceDetectListener {

    /**
     * A positive weight means a face was found. Otherwise detection gave up.
     */
    fun detectFace(faceWeight: Float)
}
