/*
 * Declares the camera preview operations a host screen calls. They cover setup and lifecycle
 * (initialize, openCamera, pauseCamera, resumePreview and fragment visibility), photo and video
 * capture, time-lapse, effects and their levels, flash, zoom and brightness, and overlays such as
 * tips, grid and composition. Only the contract is declared here, so any required call order comes
 * from the implementation.
 */
package com.garreza.plus.mc.preview.camera

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import com.garreza.plus.mc.preview.background.CameraBg
import com.garreza.plus.uimodule.fragment.FuFragment
import com.lemon.dataprovider.IEffectInfo

interface CameraApiController {
    fun applyEffect(effectInfo: IEffectInfo)
    fun applyFlashAlpha(enabled: Boolean, alpha: Float)
    /**
     * force and immediate are both Boolean, so keep the declared order when calling.
     */
    fun configureCapture(ratio: Int, topHeight: Int, bottomHeight: Int, force: Boolean, immediate: Boolean)
    fun dispatchTouch(event: MotionEvent)
    fun enableRecord()
    fun switchCamera()
    fun exitTimeLapse()
    /**
     * The result is a nullable Boolean, so callers must treat null as a state separate from true
     * and false.
     */
    fun getCaptureState(): Boolean?
    fun getCurrentMode(): Int
    /**
     * Both the array and each of its entries may be null.
     */
    fun concatVideos(): Array<String?>?
    fun getPreviewSize(): Pair<Int, Int>
    fun hideTips()
    fun initialize(activity: Activity, rootView: View)
    fun tryStartRecord(): Boolean
    fun isFrontCamera(): Boolean
    fun isPortrait(): Boolean
    fun tryTakePicture(): Boolean
    fun isVideoRecording(): Boolean
    fun lockFocus()
    fun onSwitchCamera()
    fun onTakePhoto()
    fun onEffectToggled(showOriginal: Boolean)
    fun pauseCamera()
    fun resetTimeLapse()
    fun setBackgroundListener(listener: CameraBg.RefreshListener)
    fun setBrightness(value: Float, level: Int)
    fun clearEffect(type: Int)
    fun setCompositionVisible(visible: Boolean)
    /**
     * The level is looked up by effect type and resource id instead of being passed in, unlike
     * setItemLevel.
     */
    fun applyStoredLevel(type: Int, resourceId: Long)
    fun setFlashEnabled(isEnabled: Boolean)
    fun onFragmentInvisible(visibleFragment: FuFragment?)
    fun setItemLevel(itemId: Long, level: Int)
    fun setTouchEnabled(isEnabled: Boolean)
    fun setZoomRatio(ratio: Float)
    fun resumePreview()
    fun showTips()
    fun openCamera()
    fun stopRecord()
    fun onFragmentVisible()
    fun toggleGrid()
}
