/*
 * Declares the callback set a camera component receives through CameraListener.setCameraCallbacks,
 * covering capture, record and preview events, a saved-file report, flash, mirror, focus-lock and
 * touch notifications.
 */
package com.garreza.sweet.plugin.camera.capture

import android.view.MotionEvent

interface CameraCallbacks {
    fun enabled(): Boolean
    fun onCaptureStart()
    fun onCaptureStop()
    fun onRecordStart()
    fun onRecordStop()
    fun onPreviewReady()
    fun getPreviewRatio(): Int
    fun onSaved(file: String?, timestamp: Long, state: Boolean)

    fun onFlashStateChanged(enabled: Boolean)
    fun onMirrorStateChanged(enabled: Boolean)
    fun onFocusLocked(locked: Boolean)
    fun onTouchEvent(e: MotionEvent)
}
