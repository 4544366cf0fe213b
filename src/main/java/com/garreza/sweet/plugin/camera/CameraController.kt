package com.garreza.sweet.plugin.camera

import android.content.Context
import com.ss.android.ttvecamera.TEFocusParameters
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEFocusSettings
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VERecorder
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.VEWatermarkParam

/**
 * Camera, recording and effect operations. CameraServiceProxy implements this by forwarding every call
 * to a CameraService.
 */
interface CameraController {

    fun openCamera(cameraParams: CameraConfig): Int

    fun switchFlashMode(mode: VECameraSettings.CAMERA_FLASH_MODE): Int

    fun setPreviewMargin(top: Int, bottom: Int)

    /**
     * Nullable here, though CameraServiceProxy always supplies a non-null config and state listener.
     */
    val cameraConfig: CameraSettingsProvider?

    val cameraStateListener: CameraStateListener?

    fun takePicture(width: Int, height: Int, rotation: Int, mirror: Boolean,
                    listener: TakePictureListener
    )

    /**
     * CameraServiceProxy names the last two flags needExpose and needPauseCapture. Values follow
     * position, so they arrive as mirror and needExpose.
     */
    fun takePictureAdvanced(width: Int, height: Int, rotation: Int, mirror: Boolean,
                            needExpose: Boolean, takePictureListener: TakePictureListener
    )

    fun takePictureWithLight(type: Int, mirror: Boolean, needExpose: Boolean,
                             callback: VERecorder.ILightSoftCallback?,
                             takePictureListener: TakePictureListener
    )

    fun setExposure(exposure: Float)

    fun setSharpness(sharp: Float)

    fun setContrast(value: Float)

    /**
     * Result is nullable here, unlike appendComposerNodes and removeComposerNodes, which return a
     * plain Int.
     */
    fun applyComposerNodes(filterNodes: Array<String>, type: Int): Int?

    fun appendComposerNodes(nodesPath: Array<String>, num: Int): Int

    fun removeComposerNodes(nodesPath: Array<String>, num: Int): Int

    fun updateComposerNode(nodePath: String, key: String, value: Float): Int?

    fun changeVideoOutputSize(width: Int, height: Int)

    fun concat(): Array<String>?

    fun stopRecord()

    fun setFocus(focusSettings: VEFocusSettings)

    fun setMirrorAndFlip(mirror: Boolean, flip: Boolean)

    /**
     * CameraServiceProxy calls needCallback keepCameraOutputSize. It forwards it unchanged in the same
     * position. size may be null.
     */
    fun changePreviewRadio(veRatioEnum: VEPreviewRadio, needCallback: Boolean, size: VESize?,
                           context: Context
    )

    val zoom: Float

    val isRecording: Boolean

    fun setWaterMark(param: VEWatermarkParam?)

    fun setFocusWithFaceDetect(veFocusSettings: VEFocusSettings?)

    fun setFocusPoint(x: Float, y: Float)

    fun setPaddingBottomInRatio34(paddingBottom: Float)

    fun replaceComposerNodes(oldNodes: Array<String>, newNodes: Array<String>): Int?

    fun startZoom(zoom: Float)

    fun startPreview()

    fun startRecord()

    fun cancelRecord()

    /**
     * In CameraServiceProxy, this also unregisters the orientation sensor, and resume registers it
     * again.
     */
    fun onPause()

    fun pauseEffectAudio(pause: Boolean)

    fun enableSmartBeauty(isEnable: Boolean)

    fun enableEffect(enable: Boolean)

    fun regSmartBeautyCallback(callback: VERecorder.VESmartBeautyCallback)

    fun unRegSmartBeautyCallback()

    fun regFaceInfoCallback(callback: VERecorder.VEFaceInfoCallback)

    fun unRegFaceInfoCallback()

    fun sendEffectMsg(msgID: Int, arg1: Long, arg2: Long, arg3: String)

    fun setEffectAudioMute(mute: Boolean)

    fun preventTextureRender(prevent: Boolean)

    fun setEffect(effectPath: String, tags: Array<String>?, values: FloatArray?)

    fun resume()

    val focusParameters: TEFocusParameters?

    fun releaseEffects()

    fun setPreviewOffset(offsetX: Int, offsetY: Int)

    fun setPreviewRadioListener(listener: VERecorder.VEPreviewRadioListener)

    fun setClientState(state: Int)

    fun stopPreview()

    fun setCaptureMirror(status: Boolean)

    fun setFaceDetect(needFaceDetect: Boolean)

    fun setTorch(isOn: Boolean)

    fun setSmartBeautyEnabled(enabled: Boolean)

    /**
     * The device's orientation (0, 90, 180 or 270) read from the sensor. The sensor listener calls
     * the service itself, so a forwarding proxy has nothing to do.
     */
    fun setDeviceOrientation(orientation: Int) {}

    fun release()
}
