package com.garreza.plus.mc.preview.setting

import android.app.Activity
import android.view.View

/**
 * Settings-bar contract of the camera preview (implemented by Setting). The is* values
 * are read from the stored settings; attach() must run before the bar is used.
 */
interface SettingController {
    fun attach(act: Activity, view: View)
    fun onStart()
    fun onStop()
    fun onResume()
    fun onPause()
    // 返回true表示已处理返回键
    fun handleBackPressed(): Boolean
    fun onDestroy()
    fun refreshCameraMode()
    val cameraMode: Int
    val gridRatio: Float
    // Capture settings as the shot reports read them.
    fun isTouchCaptureOn(): Boolean
    fun isVolumeKeyCaptureOn(): Boolean
    fun isVoiceCaptureOn(): Boolean
    fun getGridType(): Int
    fun getCountdownSeconds(): Int
    fun getPictureQuality(): String
    fun getCameraFacing(): String
    fun getLightMode(): String
    fun getFlashMode(): String
    fun isMirrorOn(): Boolean
    fun isWatermarkOn(): Boolean
    fun onFileSelected(fileId: String)
    fun onRecordStart()
    fun onRecordStop()
    fun shouldShowHqHint(): Boolean
    val isFaceMakeupEnabled: Boolean
    val captureStatus: Int
    val isAutoSaveEnabled: Boolean
    val isCompositionEnabled: Boolean
    val isFeatureSupported: Boolean
    val isWatermarkEnabled: Boolean
    val isDeleteMakeupEnabled: Boolean
    val isMirrorEnabled: Boolean
    val isAcneSpotEnabled: Boolean
    val isMultipleCameras: Boolean
    val isFaceSlimEnabled: Boolean
    val isSkinEnabled: Boolean
    fun setFlashVisible(visible: Boolean)
    fun showHqGuide()
    fun hideHqGuide()
    fun isFrontCamera(): Boolean
    fun setFaceGuideVisible(visible: Boolean)
    fun onDoubleClickScreen()
    fun updateAeLockState()
    fun setAlpha(value: Float)
    fun getCurrentAspectRatio(): String
    fun setSettingBarVisible(toResume: Boolean)
    fun onImportAlbumClick()
    fun onCameraModeChanged(cameraMode: Int)
    fun updateFilterPanelVisibility(visible: Boolean)
    // Light option (type 1 of the settings panel): flash or soft light is chosen.
    fun isFlashOn(): Boolean
}
