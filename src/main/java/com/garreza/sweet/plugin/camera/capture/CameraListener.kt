/*
 * Declares the operations a camera controller offers to the UI: opening, pausing and resuming the
 * camera, managing its preview and layout, taking captures and recordings, and applying or tuning
 * effects. Callers hand listeners in through setCameraCallbacks, startCapture's EffectListener,
 * startRecording's StatusCallback, setGestureLsn and setPreviewRadioListener. The interface itself
 * fixes no order of calls.
 */
package com.garreza.sweet.plugin.camera.capture

import android.view.MotionEvent
import android.view.SurfaceView
import android.widget.RelativeLayout
import com.garreza.plus.uimodule.fragment.FuFragment
import com.garreza.sweet.plugin.camera.capture.config.CaptureConfig
import com.garreza.sweet.plugin.camera.capture.format.EffectListener
import com.garreza.sweet.plugin.camera.capture.format.StatusCallback
import com.garreza.sweet.plugin.camera.misc.GestureBgLayout
import com.lemon.dataprovider.IEffectInfo
import com.ss.android.vesdk.VERecorder

interface CameraListener {
    fun startCapture(config: CaptureConfig, callback: EffectListener)
    fun stopPreview()
    fun resumePreview()
    fun stopRecord()
    fun onResume()
    fun onPause()
    fun release()
    fun canCapture(): Boolean
    fun isPreviewing(): Boolean
    fun hasFrontFlash(): Boolean
    fun resetFocus()
    fun pauseCamera(fragment: FuFragment?)
    fun setCameraCallbacks(callbacks: CameraCallbacks)
    fun switchFlash()
    /**
     * The result is nullable, so callers must handle null as well as true and false.
     */
    fun isFrontFacing(): Boolean?
    fun switchMirror()
    /**
     * Both the array and each of its paths may be null.
     */
    fun concatVideos(): Array<String?>?
    fun applyStoredLevel(type: Int, resourceId: Long)
    /**
     * The surface may be null, so callers need to check it before using it.
     */
    fun previewSurface(): SurfaceView?
    fun setGestureLsn(listener: GestureBgLayout.GestureBgListener)
    fun getCameraId(): Int
    /**
     * Overload that also passes the display rotation and orientation; the other takes them from
     * the direction detector.
     */
    fun startRecording(callback: StatusCallback, displayRotation: Int, orientation: Int)
    fun startRecording(callback: StatusCallback)
    fun getPreviewLayoutSize(): Pair<Int, Int>
    fun setEffectStrength(enabled: Boolean, strength: Float)
    fun enableHdr(enabled: Boolean)
    fun resumeCamera(restartPreview: Boolean)
    /**
     * Unlike the stopRecord declared above, this variant takes a giveUp flag.
     */
    fun stopRecording(giveUp: Boolean)
    fun setTorchOn(on: Boolean)
    fun setFlashOn(on: Boolean)
    fun enableSwipe(enabled: Boolean)
    fun enableEffect(enabled: Boolean)
    fun setItemLevel(itemId: Long, level: Int)
    fun openCamera()
    fun clearEffect(type: Int)
    fun applyEffect(info: IEffectInfo)
    fun setPreviewLayoutParams(type: Int, params: RelativeLayout.LayoutParams)
    /**
     * This overload differs from the one above only in its explicit animation flag.
     */
    fun setPreviewLayoutParams(type: Int, params: RelativeLayout.LayoutParams, animation: Boolean)

    fun startZoom(zoom: Float)
    fun setGlobalIntensity(intensity: Float)
    /**
     * Unlike setGlobalIntensity, this also takes an effect type along with the intensity.
     */
    fun setIntensity(intensity: Float, type: Int)
    fun onTouch(event: MotionEvent)
    fun onGesture(event: MotionEvent)
    fun setPreviewRadioListener(listener: VERecorder.VEPreviewRadioListener)
}
