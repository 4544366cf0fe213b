/*
 * Wraps a CameraService built from the constructor arguments and forwards every CameraController
 * call to it, returning the service's result as is. Alongside the service it holds a
 * SensorOrientationListener that is given the service itself, so orientation readings go straight
 * to CameraService rather than through this proxy. Only onPause and resume do more than forward:
 * onPause afterwards unregisters that sensor, and resume afterwards registers it again. No other
 * method touches the sensor, so callers pair onPause with resume to stop and restart orientation
 * updates.
 */
package com.garreza.sweet.plugin.camera

import android.content.Context
import com.garreza.sweet.plugin.camera.focus.SensorOrientationListener
import com.ss.android.ttvecamera.TEFocusParameters
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEFocusSettings
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VERecorder
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.VEWatermarkParam
import com.ss.android.vesdk.render.VERenderSurfaceView

/**
 * description: CameraService 的代理类
 */
class CameraServiceProxy(override val cameraConfig: CameraSettingsProvider,
                     override val cameraStateListener: CameraStateListener, context: Context,
                     workSpace: String, veRenderSurfaceView: VERenderSurfaceView,
                     directPreview: Boolean
) : CameraController {

    /**
     * Typed as the interface, so the proxy reaches the service only through CameraController
     * members. Kotlin runs property initializers and init blocks in source order, so this is
     * already set when the init block below passes it to the sensor listener.
     */
    private val cameraImpl: CameraController =
        CameraService(cameraConfig, cameraStateListener, context, workSpace, veRenderSurfaceView)

    /**
     * Assigned once in the init block rather than inline. It receives cameraImpl, not this, which
     * matters because the proxy does not override setDeviceOrientation and so keeps the
     * interface's empty default.
     */
    private val lifecycleHelper: SensorOrientationListener

    override fun appendComposerNodes(nodesPath: Array<String>, num: Int): Int {
        return cameraImpl.appendComposerNodes(nodesPath, num)
    }

    /**
     * 设置水印
     *
     * @param param 水印配置参数
     */
    override fun setWaterMark(param: VEWatermarkParam?): Unit {
        return cameraImpl.setWaterMark(param)
    }

    /**
     * @return 获取放大的比例
     */
    override val zoom: Float
    get() = cameraImpl.zoom

    override fun setPreviewRadioListener(listener: VERecorder.VEPreviewRadioListener): Unit {
        cameraImpl.setPreviewRadioListener(listener)
    }

    /**
     * 设置录制比例，及宽高
     *
     * @param ratio       比例
     * @param keepCameraOutputSize 是否保持Camera输出尺寸
     */
    override fun changePreviewRadio(ratio: VEPreviewRadio, keepCameraOutputSize: Boolean,
                                    size: VESize?, context: Context
    ): Unit {
        return cameraImpl.changePreviewRadio(ratio, keepCameraOutputSize, size, context)
    }

    /**
     * 获取当前的录制状态
     *
     * @return 是否为录制状态中
     */
    override val isRecording: Boolean
    get() = cameraImpl.isRecording

    /**
     * 停止录制
     */
    override fun stopRecord(): Unit {
        return cameraImpl.stopRecord()
    }

    /**
     * Relies on cameraImpl already being initialized, which holds only because its declaration
     * comes earlier in the class.
     */
    init {
        lifecycleHelper = SensorOrientationListener(context, cameraImpl)
    }

    override fun openCamera(cameraParams: CameraConfig): Int {
        return cameraImpl.openCamera(cameraParams)
    }

    override fun switchFlashMode(mode: VECameraSettings.CAMERA_FLASH_MODE): Int {
        return cameraImpl.switchFlashMode(mode)
    }

    override fun setPreviewMargin(top: Int, bottom: Int): Unit {
        cameraImpl.setPreviewMargin(top, bottom)
    }

    override fun startPreview(): Unit {
        cameraImpl.startPreview()
    }

    override fun replaceComposerNodes(oldPaths: Array<String>, newPaths: Array<String>): Int? {
        return cameraImpl.replaceComposerNodes(oldPaths, newPaths)
    }

    override fun removeComposerNodes(nodesPath: Array<String>, num: Int): Int {
        return cameraImpl.removeComposerNodes(nodesPath, num)
    }

    /**
     * Named flag and needExpose here, these occupy the interface's rotation and mirror positions;
     * values reach the service by position, so the third argument lands in the rotation slot and
     * the fourth in the mirror slot.
     */
    override fun takePicture(width: Int, height: Int, flag: Int, needExpose: Boolean, takePictureListener: TakePictureListener): Unit {
        cameraImpl.takePicture(width, height, flag, needExpose, takePictureListener)
    }

    override fun setContrast(value: Float): Unit {
        cameraImpl.setContrast(value)
    }

    override fun setMirrorAndFlip(mirror: Boolean, flip: Boolean): Unit {
        cameraImpl.setMirrorAndFlip(mirror, flip)
    }

    override fun takePictureAdvanced(width: Int, height: Int, flag: Int, needExpose: Boolean, needPauseCapture: Boolean, takePictureListener: TakePictureListener): Unit {
        cameraImpl.takePictureAdvanced(width, height, flag, needExpose, needPauseCapture, takePictureListener)
    }

    override fun setFocus(focusSettings: VEFocusSettings): Unit {
        cameraImpl.setFocus(focusSettings)
    }

    override fun sendEffectMsg(msgID: Int, arg1: Long, arg2: Long, arg3: String): Unit {
        cameraImpl.sendEffectMsg(msgID, arg1, arg2, arg3)
    }

    /**
     * The service pauses before the sensor is unregistered. onPause and resume are the only places
     * in this class that change the sensor's registration.
     */
    override fun onPause(): Unit {
        cameraImpl.onPause()
        lifecycleHelper.unregisterSensor()
    }

    override fun setClientState(state: Int): Unit {
        cameraImpl.setClientState(state)
    }

    /**
     * nodeTag fills the interface's key slot. A null result from the service is passed back as
     * null.
     */
    override fun updateComposerNode(nodePath: String, nodeTag: String, value: Float): Int? {
        return cameraImpl.updateComposerNode(nodePath, nodeTag, value)
    }

    override fun setFocusWithFaceDetect(veFocusSettings: VEFocusSettings?): Unit {
        cameraImpl.setFocusWithFaceDetect(veFocusSettings)
    }

    override fun unRegFaceInfoCallback(): Unit {
        cameraImpl.unRegFaceInfoCallback()
    }

    override fun setEffectAudioMute(mute: Boolean): Unit {
        cameraImpl.setEffectAudioMute(mute)
    }

    /**
     * value and intensity fill the interface's tags and values slots; both may be null and are
     * forwarded as received.
     */
    override fun setEffect(path: String, value: Array<String>?, intensity: FloatArray?): Unit {
        cameraImpl.setEffect(path, value, intensity)
    }

    /**
     * Returns the service's Int? unchanged, so callers must handle null; replaceComposerNodes and
     * updateComposerNode behave the same, while appendComposerNodes and removeComposerNodes return
     * a non-null Int.
     */
    override fun applyComposerNodes(nodesPath: Array<String>, length: Int): Int? {
        return cameraImpl.applyComposerNodes(nodesPath, length)
    }

    override fun setPaddingBottomInRatio34(paddingBottom: Float): Unit {
        cameraImpl.setPaddingBottomInRatio34(paddingBottom)
    }

    override fun takePictureWithLight(type: Int, flag: Boolean, needExpose: Boolean, callback: VERecorder.ILightSoftCallback?, takePictureListener: TakePictureListener): Unit {
        cameraImpl.takePictureWithLight(type, flag, needExpose, callback, takePictureListener)
    }

    /**
     * Resumes the service first, then registers the orientation sensor that onPause removed.
     */
    override fun resume(): Unit {
        cameraImpl.resume()
        lifecycleHelper.registerSensor()
    }

    override fun enableEffect(enable: Boolean): Unit {
        cameraImpl.enableEffect(enable)
    }

    override fun enableSmartBeauty(isEnable: Boolean): Unit {
        cameraImpl.enableSmartBeauty(isEnable)
    }

    override fun preventTextureRender(prevent: Boolean): Unit {
        cameraImpl.preventTextureRender(prevent)
    }

    override fun changeVideoOutputSize(width: Int, height: Int): Unit {
        cameraImpl.changeVideoOutputSize(width, height)
    }

    override fun startRecord(): Unit {
        cameraImpl.startRecord()
    }

    override fun stopPreview(): Unit {
        cameraImpl.stopPreview()
    }

    override fun concat(): Array<String>? {
        return cameraImpl.concat()
    }

    override fun startZoom(zoom: Float): Unit {
        cameraImpl.startZoom(zoom)
    }

    override fun regSmartBeautyCallback(callback: VERecorder.VESmartBeautyCallback): Unit {
        cameraImpl.regSmartBeautyCallback(callback)
    }

    override fun setExposure(value: Float): Unit {
        cameraImpl.setExposure(value)
    }

    override fun unRegSmartBeautyCallback(): Unit {
        cameraImpl.unRegSmartBeautyCallback()
    }

    override fun setFaceDetect(needFaceDetect: Boolean): Unit {
        cameraImpl.setFaceDetect(needFaceDetect)
    }

    override fun setTorch(isOn: Boolean): Unit {
        cameraImpl.setTorch(isOn)
    }

    override fun setFocusPoint(x: Float, y: Float): Unit {
        cameraImpl.setFocusPoint(x, y)
    }

    override val focusParameters: TEFocusParameters?
    get() = cameraImpl.focusParameters

    override fun pauseEffectAudio(pause: Boolean): Unit {
        cameraImpl.pauseEffectAudio(pause)
    }

    override fun setCaptureMirror(status: Boolean): Unit {
        cameraImpl.setCaptureMirror(status)
    }

    override fun setSharpness(sharp: Float): Unit {
        cameraImpl.setSharpness(sharp)
    }

    override fun cancelRecord(): Unit {
        cameraImpl.cancelRecord()
    }

    override fun regFaceInfoCallback(callback: VERecorder.VEFaceInfoCallback): Unit {
        cameraImpl.regFaceInfoCallback(callback)
    }

    override fun setSmartBeautyEnabled(enabled: Boolean): Unit {
        cameraImpl.setSmartBeautyEnabled(enabled)
    }

    override fun setPreviewOffset(offsetX: Int, offsetY: Int): Unit {
        cameraImpl.setPreviewOffset(offsetX, offsetY)
    }

    override fun releaseEffects(): Unit {
        cameraImpl.releaseEffects()
    }

    /**
     * Forwards only; the sensor listener is not unregistered here, since only onPause does that.
     */
    override fun release(): Unit {
        cameraImpl.release()
    }

    /**
     * TAG holds the service's name, not this proxy class's name.
     */
    companion object {
        const val TAG: String = "CameraService"
    }
}
