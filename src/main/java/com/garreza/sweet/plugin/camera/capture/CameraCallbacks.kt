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
    /**
     * tips is null when show is false, so implementations must handle a hide without text.
     */
    fun onTipsChanged(tips: String?, durationMs: Long, show: Boolean)

    fun onFlashStateChanged(enabled: Boolean)
    fun onMirrorStateChanged(enabled: Boolean)
    fun onFocusLocked(locked: Boolean)
    fun onTouchEvent(e: MotionEvent)
}
