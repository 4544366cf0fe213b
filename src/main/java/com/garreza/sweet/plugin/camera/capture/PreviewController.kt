/*
 * Declares a preview surface component that receives a CameraController through setController,
 * reports its SurfaceView, size as a Point and orientation, takes nullable FrameData, and mirrors
 * capture, record, flash and focus events.
 */
package com.garreza.sweet.plugin.camera.capture

import android.graphics.Point
import android.view.SurfaceView
import com.garreza.sweet.plugin.camera.CameraController
import com.garreza.sweet.plugin.camera.capture.config.FrameData

interface PreviewController {
    fun setController(controller: CameraController)
    fun getPreviewSurface(): SurfaceView
    fun getPreviewSize(): Point
    fun getPreviewOrientation(): Int
    fun startPreview()
    fun onCaptureStart()
    fun onCaptureStop()
    fun onRecordStart()
    fun onRecordStop()
    fun setFrameData(source: FrameData?)
    fun setFlashEnabled(enable: Boolean)
    fun setFocusLocked(locked: Boolean)
    fun focusPoint(x: Float, y: Float)
}
