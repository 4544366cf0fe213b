/*
 * Wraps one VERecorder to serve CameraController: openCamera sets up face detection, initializes
 * the recorder from cameraConfig, and registers zoom, recorder-state, camera-state, frame and
 * face-info listeners. Those listeners write shared fields that later calls read. The zoom
 * listener sets zoomSupported for startZoom. The first-frame info fills the preview size that
 * calcPictureSize uses. The frame callback keeps the detect size current. Most other overrides
 * forward to the recorder or its current camera capture through safe calls, so they do nothing
 * while the recorder is null. Small adapter classes turn capture results into TakePictureListener
 * calls.
 */
package com.garreza.sweet.plugin.camera

import android.content.Context
import android.graphics.Bitmap
import android.opengl.EGLContext
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import com.garreza.sweet.plugin.face.FaceInfoManager
import com.garreza.sweet.plugin.log.Logger2
import com.ss.android.ttve.model.VEFrame
import com.ss.android.ttvecamera.TEFocusParameters
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEException
import com.ss.android.vesdk.VEFocusSettings
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VERecorder
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.VEWatermarkParam
import com.ss.android.vesdk.algorithm.VEAlgorithmRuntimeParamKey
import com.ss.android.vesdk.algorithm.VEFaceBeautifyDetectExtParam
import com.ss.android.vesdk.algorithm.VEFaceDetectExtParam
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo
import com.ss.android.vesdk.render.VERenderSurfaceView
import com.ss.android.vesdk.render.VERenderView

/**
 * Camera controller implementation backed by the VESDK [VERecorder].
 */
class CameraService constructor(
        override val cameraConfig: CameraSettingsProvider,
        override val cameraStateListener: CameraStateListener,
        context: Context,
        workSpace: String,
        veRenderSurfaceView: VERenderSurfaceView
) : CameraController {

    /**
     * Holds the log tag; the nested callback classes are not inner classes, so they use this
     * constant.
     */
    companion object {
        const val TAG = "CameraService"
    }

    /**
     * A stateless singleton that passes every face result, nulls included, unchanged to
     * FaceInfoManager; openCamera registers it once.
     */
    private object FaceInfoCallback : VERecorder.VEFaceInfoCallback {
        override fun onResult(attributeInfo: VEFaceAttributeInfo?, detectInfo: VEFaceDetectInfo?) {
            FaceInfoManager.updateFaceInfo(attributeInfo, detectInfo)
        }
    }

    /**
     * A shared listener with no body, passed to stopRecordAsync; the completion result is dropped.
     */
    private object CallDoneListener : VEListener.VECallListener {
        override fun onDone(result: Int) {}
    }

    /**
     * Forwards only the reported width and height; the state code is ignored.
     */
    private class TakePictureCallback(private val listener: TakePictureListener) : VERecorder.ITakePictureListener {
        override fun onResult(state: Int, width: Int, height: Int) {
            listener.onSizeChanged(width, height)
        }
    }

    /**
     * Relays the recorder's request for more light straight to the listener.
     */
    private class LightSoftCallback(private val listener: TakePictureListener) : VERecorder.ILightSoftCallback {
        override fun increaseLight() {
            listener.increaseLight()
        }
    }

    /**
     * Counts a shot as successful only when both bitmap != null and ret == 0, and reports it with
     * the HD flag false. Any other combination calls onCaptureFailed. takePicture uses this
     * callback.
     */
    private class BitmapShotScreenCallback(private val listener: TakePictureListener) : VERecorder.IBitmapShotScreenCallback {
        override fun onShotScreen(bitmap: Bitmap?, ret: Int) {
            if (bitmap != null && ret == 0) {
                Logger2.i(TAG, "take picture, bitmap width:${bitmap?.width}, bitmap height:${bitmap?.height}")
                listener.onBitmapCaptured(bitmap, false)
            } else {
                listener.onCaptureFailed()
            }
        }
    }

    /**
     * Applies the same success rule as BitmapShotScreenCallback. takePictureAdvanced uses it,
     * together with FrameShotScreenCallback.
     */
    private class SecondBitmapShotScreenCallback(private val listener: TakePictureListener) : VERecorder.IBitmapShotScreenCallback {
        override fun onShotScreen(bitmap: Bitmap?, ret: Int) {
            if (bitmap != null && ret == 0) {
                Logger2.i(TAG, "take picture, bitmap width:${bitmap?.width}, bitmap height:${bitmap?.height}")
                listener.onBitmapCaptured(bitmap, false)
            } else {
                listener.onCaptureFailed()
            }
        }
    }

    /**
     * Passes the frame and code through without checks, so the listener must handle a null frame
     * or a nonzero ret.
     */
    private class FrameShotScreenCallback(private val listener: TakePictureListener) : VERecorder.IVEFrameShotScreenCallback {
        override fun onShotScreen(frame: VEFrame?, ret: Int) {
            listener.onFrameReceived(frame, ret)
        }
    }

    /**
     * Set true in openCamera after init returns, whatever its result; setFaceDetect reads it.
     */
    private var inited = false
    /**
     * Set true by openCamera and cameraOpenSuccess and false by cameraOpenFailed; setFaceDetect
     * reads it.
     */
    private var cameraOpened = false
    /**
     * Records the latest onInfo code; nothing in this class reads it.
     */
    private var lastInfoType = 0
    /**
     * Start time of openCamera, used to log how long the first frame took.
     */
    private var initStartTime: Long = 0L

    /**
     * Last frame size that applySampleSize handled; the starting 0 means the first real frame
     * always triggers a recalculation.
     */
    private var detectWidth = 0
    private var detectHeight = 0

    /**
     * Filled only by the first-frame handler in onInfo; until then both stay 0, so calcPictureSize
     * returns 0-sized results.
     */
    private var previewHeight = 0
    private var previewWidth = 0
    /**
     * True only when recorder.init returned 0; release clears it, and startPreview refuses to act
     * while it is false.
     */
    private var ready = false
    /**
     * Current ratio, set by openCamera and changePreviewRadio; calcPictureSize uses it to choose
     * between the square branch and the scaled branch.
     */
    private var previewRadio = VEPreviewRadio.RADIO_FULL
    /**
     * Maximum zoom reported by onZoomSupport; stored for reference, and startZoom does not check
     * against it.
     */
    private var maxZoom = 0.0f
    /**
     * Stays false until onZoomSupport reports support, so startZoom does nothing until then.
     */
    private var zoomSupported = false
    /**
     * setMirrorAndFlip compares the requested ZSL flag with this value to choose between a simple
     * facing change and a settings rebuild.
     */
    private var enableZsl = true
    private var fastPreview = false
    /**
     * Moves first-frame handling from the recorder callback onto the main looper.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    /** 创建录制实例 */
    private var recorder: VERecorder? =
            VERecorder(workSpace, context, veRenderSurfaceView as VERenderView?)

    /**
     * Set true by info code 5 and false by cameraOpenSuccess; stopPreview reopens the capture only
     * while it is true.
     */
    private var cameraClosed = false
    /**
     * Returns the recorder's init code, -1 when the recorder is null, or -1 when init throws
     * VEException. Listener registration happens after init and whatever its result, and only
     * ready reflects whether init returned 0.
     */
    override fun openCamera(cameraParams: CameraConfig): Int {
        try {
            enableZsl = cameraParams.enableZsl
            previewRadio = cameraParams.cameraRatio
            fastPreview = cameraParams.isUseCameraV2
            initStartTime = System.currentTimeMillis()
            val param = VEFaceDetectExtParam()
            // Requests the fast detection model whenever the CPU is not flagged as high
            // performance.
            param.setUseFastModel(!cameraParams.isHighPerformanceCpu)
            // 人脸检测模型设置
            recorder?.initFaceDetectExtParam(param)

            //0.获取预览图像的大小
            Logger2.i(TAG, "init, params:$cameraParams")
            // The preview size comes from the ratio just stored in previewRadio, so changing the
            // ratio later needs changePreviewRadio.
            val size = cameraConfig.getFixedSize(previewRadio)
            val cameraSetting = cameraConfig.createCameraSettings(size.width, size.height, cameraParams)
            // A null recorder gives -1 here; because that is nonzero, ready ends up false.
            val ret = recorder?.init(
                    cameraSetting,
                    cameraConfig.getVideoEncodeSettings(cameraParams.isSupportHwEncode),
                    cameraConfig.getAudioEncodeSettings(),
                    cameraConfig.createPreviewSettings(cameraParams)
            ) ?: -1
            // Both flags become true even for a nonzero ret. If init throws, these lines are
            // skipped and the flags keep their earlier values.
            inited = true
            cameraOpened = true
            // Registered after init, against the capture the recorder holds at that moment.
            registerPictureSizeListener()

            //2.设置RenderView属性
            recorder?.renderView?.preSurfaceCreated()
            // Smooth zoom is turned off. Only the support report is used, and it fills
            // zoomSupported and maxZoom; zoom changes are ignored.
            recorder?.setCameraZoomListener(object : VERecorder.VECameraZoomListener {
                override fun enableSmooth(): Boolean {
                    return false
                }

                override fun onZoomSupport(index: Int, zoomSupport: Boolean, smoothSupport: Boolean, maxZoom: Float, ratios: List<Int>?) {
                    Logger2.i(TAG, "cameraType:$index, supportZoom:$zoomSupport, supportSmooth:$smoothSupport, maxZoom:$maxZoom")
                    this@CameraService.zoomSupported = zoomSupport
                    this@CameraService.maxZoom = maxZoom
                }

                override fun onChange(cameraType: Int, zoomValue: Float, stopped: Boolean) {

                }
            })
            // On a successful native init, frame dropping is set, listeners are told the camera
            // opened, and the effect-algorithm callback is removed and then re-added, so a
            // repeated init leaves one callback. A failed init does nothing here.
            recorder?.setRecorderStateListener(object : VEListener.VERecorderStateListener {
                override fun onNativeInit(ret: Int, msg: String?) {
                    if (ret == 0) {
                        recorder?.setDropFrame(2)
                        cameraStateListener?.onCameraOpened()
                        recorder?.unregEffectAlgorithmCallback()
                        recorder?.regEffectAlgorithmCallback(object : VERecorder.VEEffectAlgorithmCallback {
                            override fun onResult(timeList: SparseArray<Long>?, timestamp: Float) {
                                if (timeList != null) {
                                    // Reports the time stored under key 1, or 0 when that key is
                                    // absent; a null list also reports 0.
                                    val time = timeList.get(1, 0L)
                                    cameraStateListener?.onTimestamp(time)
                                } else {
                                    cameraStateListener?.onTimestamp(0L)
                                }
                            }
                        })
                    }
                }

                override fun onHardEncoderInit(success: Boolean) {

                }
            })

            //3.设置CameraState通知
            recorder?.setCameraStateListener(cameraStateExtListener)


            //4.OnFrameAvailableListener，帧回调通知
            recorder?.setOnFrameAvailableListener(object : VERecorder.OnFrameAvailableListener {
                // Returning false leaves frame rendering to the recorder; this listener only
                // observes.
                override fun shouldFrameRendered(): Boolean {
                    return false
                }

                // Runs for every frame; applySampleSize returns at once unless the frame size
                // differs from the last one it handled.
                override fun OnFrameAvailable(eglContext: EGLContext?, texID: Int, format: Int, width: Int, height: Int, timestamp: Long) {
                    cameraStateListener?.onFrameAvailable()
                    applySampleSize(width, height)
                }
            })
            // Registered through this class's own wrapper, so it is a no-op if the recorder is
            // null.
            regFaceInfoCallback(FaceInfoCallback)
            Logger2.i(TAG, "init vesdk finish, ret:$ret")
            // ready is true exactly when ret == 0.
            ready = when {
                ret != 0 -> {
                    false
                }
                else -> {
                    true
                }
            }
            return ret
        } catch (e: VEException) {
            Logger2.i(TAG, "init vesdk failed, error:${e.message}")
            return -1
        }
    }

    /**
     * When both size lists arrive, the lambda returns whatever chooseBestSize picks; if either
     * list is null, it returns null.
     */
    private fun registerPictureSizeListener() {
        recorder?.currentCameraCapture?.setPictureSizeListener { supportPictureSizes, supportPreviewSizes ->
            if (supportPictureSizes != null && supportPreviewSizes != null)
                cameraStateListener.chooseBestSize(supportPictureSizes, supportPreviewSizes)
            else
                null
        }
    }

    /**
     * Since && binds tighter than ||, this reopens the capture whenever enabled is true, or when
     * init has run and the camera is not open. For example, enabled=false with cameraOpened=false
     * reopens it, while enabled=false with cameraOpened=true does nothing.
     */
    override fun setFaceDetect(enabled: Boolean) {
        if (inited && !cameraOpened || enabled) {
            recorder?.currentCameraCapture?.close()
            recorder?.currentCameraCapture?.open()
        }
    }

    /**
     * Builds a VECameraSettings.Builder from the current settings and sets the max-width picture
     * flag on it, plus the max width from getRotation(true) when the flag is on. It then calls
     * switchCamera with the settings object read at the start.
     */
    override fun setTorch(maxWidthTakePicture: Boolean) {
        val cameraSettings = recorder?.currentCameraCapture?.cameraSettings
        val lightEnableBuidler = VECameraSettings.Builder(cameraSettings)
        if (maxWidthTakePicture) {
            lightEnableBuidler.setUseMaxWidthTakePicture(true)
            lightEnableBuidler.setMaxWidth(cameraConfig.getRotation(true))
        } else {
            lightEnableBuidler.setUseMaxWidthTakePicture(false)
        }
        recorder?.currentCameraCapture?.switchCamera(cameraSettings)
    }

    /**
     * Resumes the recorder first, then restarts the capture preview, then unpauses effect audio.
     */
    override fun resume() {
        recorder?.onResume()
        recorder?.currentCameraCapture?.startPreview()
        recorder?.pauseEffectAudio(false)
    }

    /**
     * Reopens the capture through setFaceDetect(true) only after info code 5 has set cameraClosed;
     * otherwise it does nothing.
     */
    override fun stopPreview() {
        if (cameraClosed) {
            Logger2.i(TAG, "try reOpen camera by decorate page finish")
            setFaceDetect(true)
        }
    }

    /**
     * Pauses the recorder, blocks texture rendering and stops the capture preview. The failure
     * paths in takePictureWithLight are what call preventTextureRender(false).
     */
    override fun onPause() {
        recorder?.onPause()
        preventTextureRender(true)
        recorder?.currentCameraCapture?.stopPreview()
    }

    /**
     * Destroys the recorder's native side but keeps the reference. Clearing ready makes
     * startPreview return early afterwards.
     */
    override fun release() {
        recorder?.onDestroy()
        ready = false
    }

    override fun setCaptureMirror(status: Boolean) {
        recorder?.setCaptureMirror(status)
    }

    /**
     * Passes the touch coordinates unchanged to the recorder's touch handling.
     */
    override fun setFocusPoint(x: Float, y: Float) {
        recorder?.processTouchEvent(x, y)
    }

    /**
     * The output size comes from calcPictureSize, and orientation is not used. No frame is
     * requested, so only the bitmap callback fires.
     */
    override fun takePicture(width: Int, height: Int, orientation: Int, mirror: Boolean, takePictureListener: TakePictureListener) {
        val resSize = calcPictureSize(width, height)
        recorder?.shotScreen(resSize.width, resSize.height, mirror, BitmapShotScreenCallback(takePictureListener), false, null)
    }

    /**
     * Same sizing as takePicture; withFrame decides whether the recorder also delivers a VEFrame
     * to FrameShotScreenCallback.
     */
    override fun takePictureAdvanced(width: Int, height: Int, orientation: Int, mirror: Boolean, withFrame: Boolean, takePictureListener: TakePictureListener) {
        val resSize = calcPictureSize(width, height)
        recorder?.shotScreen(resSize.width, resSize.height, mirror, SecondBitmapShotScreenCallback(takePictureListener), withFrame, FrameShotScreenCallback(takePictureListener))
    }

    /**
     * Square and round ratios use previewHeight for both sides. Other ratios keep previewWidth as
     * the height and scale the width by width/height. For example, with previewWidth 720 and a
     * 1080x1920 request, the result is 720*1080/1920 = 405 by 720. Integer division truncates, and
     * height 0 throws ArithmeticException.
     */
    private fun calcPictureSize(width: Int, height: Int): VESize {
        var resWidth: Int
        var resHeight: Int
        if (previewRadio == VEPreviewRadio.RADIO_1_1 || previewRadio == VEPreviewRadio.RADIO_ROUND) {
            resWidth = previewHeight
            resHeight = previewHeight
        } else {
            resWidth = previewWidth * width / height
            resHeight = previewWidth
        }
        return VESize(resWidth, resHeight)
    }

    override fun pauseEffectAudio(pause: Boolean) {
        recorder?.pauseEffectAudio(pause)
    }

    /**
     * Registers a size-only listener and then starts the capture with a LightSoftCallback built
     * from takePictureListener. A non-null image is reported with the HD flag true.
     */
    override fun takePictureWithLight(captureType: Int, keepPreview: Boolean, enableLight: Boolean, callback: VERecorder.ILightSoftCallback?, takePictureListener: TakePictureListener) {
        recorder?.setTakePictureListener(TakePictureCallback(takePictureListener))
        recorder?.capture(captureType, keepPreview, enableLight, LightSoftCallback(takePictureListener), object : VERecorder.IBitmapCaptureCallback {
            override fun onImage(bitmap: Bitmap?, rawImage: VEFrame?) {
                if (bitmap != null) {
                    Logger2.i(TAG, "take hd picture, bitmap width:${bitmap?.width}, bitmap height:${bitmap?.height}")
                    takePictureListener.onBitmapCaptured(bitmap, true)
                } else {
                    takePictureListener.onCaptureFailed()
                    // When the preview was not kept, rendering that onPause may have blocked is
                    // re-enabled after a failure.
                    if (!keepPreview) {
                        preventTextureRender(false)
                    }
                    Logger2.e(TAG, "take hd picture, bitmap is null")
                }
            }

            // Only a nonzero ret is handled, with the same failure steps as a null bitmap; a zero
            // ret does nothing here.
            override fun onResult(state: Int, ret: Int) {
                if (ret != 0) {
                    takePictureListener.onCaptureFailed()
                    if (!keepPreview) {
                        preventTextureRender(false)
                    }
                    Logger2.e(TAG, "take picture failed, state:$state, ret:$ret")
                }
            }
        })
    }

    /**
     * Sets isRecording before calling startRecordAsync, passing value as its first argument and
     * null as its listener.
     */
    override fun setExposure(value: Float) {
        Logger2.i(TAG, "startRecord")
        isRecording = true
        recorder?.startRecordAsync(value, null)
    }

    /**
     * Clears isRecording right away, before the asynchronous stop has finished.
     */
    override fun stopRecord() {
        Logger2.i(TAG, "stopRecord")
        isRecording = false
        recorder?.stopRecordAsync(CallDoneListener)
    }

    /**
     * Returns null when there is no recorder; otherwise it returns the recorder's concat result as
     * is.
     */
    override fun concat(): Array<String>? {
        Logger2.i(TAG, "concat")
        return recorder?.concat()
    }

    /**
     * Returns while recording or before a successful init; otherwise it deletes the recorder's
     * last fragment.
     */
    override fun startPreview() {
        if (isRecording || !ready) {
            return
        }
        recorder?.deleteLastFrag()
    }

    override fun setFocus(focusSettings: VEFocusSettings) {
        recorder?.setFocus(focusSettings)
    }

    /**
     * If the ZSL flag is unchanged, only the facing is switched. Otherwise enableZsl is updated
     * and the current settings are changed in place and reapplied through switchCamera. With no
     * current settings, enableZsl still changes but nothing is switched.
     */
    override fun setMirrorAndFlip(frontCamera: Boolean, zsl: Boolean) {
        Logger2.i(TAG, "frontCamera:$frontCamera")
        val cameraFacing = if (frontCamera)
            VECameraSettings.CAMERA_FACING_ID.FACING_FRONT
        else
            VECameraSettings.CAMERA_FACING_ID.FACING_BACK
        if (zsl == enableZsl) {
            recorder?.changeCamera(cameraFacing)
        } else {
            enableZsl = zsl
            val cameraSettings = recorder?.currentCameraCapture?.cameraSettings
            if (cameraSettings != null) {
                cameraSettings.setEnableZsl(zsl)
                cameraSettings.setCameraFacing(cameraFacing)
                recorder?.currentCameraCapture?.switchCamera(cameraSettings)
            }
        }

    }

    /**
     * Stores the ratio first so that calcPictureSize reflects it. The fixed and render sizes come
     * from cameraConfig, and the constant 14 is passed through as is.
     */
    override fun changePreviewRadio(ratio: VEPreviewRadio, animate: Boolean, fullScreenSize: VESize?, context: Context) {
        this.previewRadio = ratio
        val previewSize = cameraConfig.getFixedSize(ratio)
        val renderSize = cameraConfig.getRadioSize(ratio, animate)
        Logger2.i(TAG, "setPreviewRatio, ratio:$ratio, previewSize:$previewSize, renderSize:$renderSize fullScreenSize:$fullScreenSize")
        recorder?.setPreviewRatio(ratio, previewSize, renderSize, fullScreenSize, 14, context)
    }


    override fun changeVideoOutputSize(width: Int, height: Int) {
        Logger2.i(TAG, "changeVideoOutputSize, width:$width, height:$height")
        recorder?.changeVideoOutputSize(width, height)
    }

    /**
     * Returns false when there is no recorder.
     */
    fun isFrontCamera(): Boolean {
        return recorder?.cameraFacing == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT
    }

    /**
     * A null value chooses the recorder's overload that takes no arguments.
     */
    override fun setFocusWithFaceDetect(veFocusSettings: VEFocusSettings?) {
        if (veFocusSettings == null) {
            recorder?.setFocusWithFaceDetect()
        } else {
            recorder?.setFocusWithFaceDetect(veFocusSettings)
        }
    }

    override fun setPaddingBottomInRatio34(paddingBottom: Float) {
        recorder?.setPaddingBottomInRatio34(paddingBottom)
    }

    /**
     * Puts an empty TEFocusParameters under the key and lets queryFeatures overwrite it. With no
     * capture, the empty instance is returned, because the key is still present; null comes back
     * only if the key is removed.
     */
    override val focusParameters: TEFocusParameters? get() {
        val params = Bundle()
        params.putParcelable("camera_focus_parameters", TEFocusParameters())
        recorder?.currentCameraCapture?.queryFeatures(params)
        if (params.containsKey("camera_focus_parameters")) {
            return params.getParcelable("camera_focus_parameters")
        } else {
            return null
        }
    }

    /**
     * Passes fixed arguments 0, 0 and an empty tag along with the path, panel and args.
     */
    override fun setEffect(path: String, effectPanel: Array<String>?, effectArgs: FloatArray?) {
        recorder?.switchEffectWithTagSync(path, 0, 0, "", effectPanel, effectArgs)
    }

    override fun setClientState(state: Int) {
        recorder?.setClientState(state)
    }

    /**
     * Forwards the flag to setMaleMakeupState.
     */
    override fun setEffectAudioMute(muted: Boolean) {
        recorder?.setMaleMakeupState(muted)
    }

    /**
     * Called by onPause with true, and by the capture failure paths with false when the preview
     * was not kept.
     */
    override fun preventTextureRender(prevent: Boolean) {
        recorder?.preventTextureRender(prevent)
    }

    /**
     * Does nothing until onZoomSupport has reported support. The value goes to zoomV2 without
     * being clamped to maxZoom.
     */
    override fun startZoom(zoom: Float) {
        if (!zoomSupported) {
            return
        }

        recorder?.currentCameraCapture?.zoomV2(zoom)
    }

    /**
     * Forwards the value to setImageExposure.
     */
    override fun setSharpness(value: Float) {
        recorder?.setImageExposure(value)
    }

    /**
     * Returns -1 when there is no recorder or no current capture.
     */
    override fun switchFlashMode(mode: VECameraSettings.CAMERA_FLASH_MODE): Int {
        val ret = recorder?.currentCameraCapture?.switchFlashMode(mode) ?: -1
        Logger2.i(TAG, "switch flash mode:$mode, ret:$ret")
        return ret
    }

    /**
     * Forwards both paddings to setComposerMode.
     */
    override fun setPreviewMargin(topPadding: Int, bottomPadding: Int) {
        recorder?.setComposerMode(topPadding, bottomPadding)
    }

    /**
     * Returns null when there is no recorder, while append and remove return -1 in that case.
     */
    override fun applyComposerNodes(nodesPath: Array<String>, num: Int): Int? {
        return recorder?.setComposerNodes(nodesPath, num)
    }

    override fun appendComposerNodes(nodesPath: Array<String>, num: Int): Int {
        return recorder?.appendComposerNodes(nodesPath, num) ?: -1
    }

    override fun removeComposerNodes(nodesPath: Array<String>, num: Int): Int {
        return recorder?.removeComposerNodes(nodesPath, num) ?: -1
    }

    override fun updateComposerNode(nodePath: String, nodeTag: String, value: Float): Int? {
        return recorder?.updateComposerNode(nodePath, nodeTag, value)
    }

    /**
     * The counts are taken from the array lengths, so the two arrays may differ in size.
     */
    override fun replaceComposerNodes(oldPaths: Array<String>, newPaths: Array<String>): Int? {
        return recorder?.replaceComposerNodes(oldPaths, oldPaths.size, newPaths, newPaths.size)
    }

    /**
     * Null turns the watermark off. A non-null parameter turns it on first and is then applied.
     */
    override fun setWaterMark(param: VEWatermarkParam?) {
        recorder?.enableWaterMark(param != null)
        if (param != null) {
            recorder?.setWaterMark(param)
        }
    }

    override fun regSmartBeautyCallback(callback: VERecorder.VESmartBeautyCallback) {
        recorder?.regSmartBeautyCallback(callback)
    }

    /**
     * Sets enable_light_soft to true through the capture's feature parameters.
     */
    override fun startRecord() {
        val params = Bundle()
        params.putBoolean("enable_light_soft", true)
        recorder?.currentCameraCapture?.setFeatureParameters(params)
    }

    /**
     * Calls cancelRecord first to reset the beautify-detect parameters, then passes 1 when enabled
     * and 2 otherwise.
     */
    override fun setSmartBeautyEnabled(enabled: Boolean) {
        cancelRecord()
        val code = if (enabled) {
            1
        } else {
            2
        }
        recorder?.enableFaceBeautifyDetect(code)
    }

    /**
     * Creates new beautify-detect parameters with algoDespeckleReserve set and applies them.
     */
    override fun cancelRecord() {
        val beautifications = VEFaceBeautifyDetectExtParam()
        beautifications.algoDespeckleReserve = true
        recorder?.initFaceBeautifyDetectExtParam(beautifications)
    }

    /**
     * Forwards the offsets to setAlgorithmPreConfig; applySampleSize calls it with the computed
     * detect size.
     */
    override fun setPreviewOffset(offsetX: Int, offsetY: Int) {
        recorder?.setAlgorithmPreConfig(offsetX, offsetY)
    }

    override fun unRegSmartBeautyCallback() {
        recorder?.unRegSmartBeautyCallback()
    }

    override fun setPreviewRadioListener(listener: VERecorder.VEPreviewRadioListener) {
        recorder?.setPreviewRadioListener(listener)
    }

    /**
     * Sends the value as the third argument of updateRotation; setDeviceOrientation writes the
     * same argument, so whichever call comes last wins.
     */
    override fun setContrast(value: Float) {
        recorder?.updateRotation(0.0f, 0.0f, value)
    }

    /**
     * Converts the orientation to float as the third argument of updateRotation, with the first
     * two fixed at 0.
     */
    override fun setDeviceOrientation(orientation: Int) {
        recorder?.updateRotation(0.0f, 0.0f, orientation.toFloat())
    }

    /**
     * setExposure sets this flag and stopRecord clears it; startPreview returns early while it is
     * true.
     */
    override var isRecording = false

    override fun enableEffect(enable: Boolean) {
        recorder?.enableEffect(enable)
    }

    override fun enableSmartBeauty(isEnable: Boolean) {
        recorder?.enableSmartBeauty(isEnable)
    }

    /**
     * openCamera uses this to register FaceInfoCallback.
     */
    override fun regFaceInfoCallback(callback: VERecorder.VEFaceInfoCallback) {
        recorder?.regFaceInfoCallback(callback)
    }

    override fun unRegFaceInfoCallback() {
        recorder?.unregFaceInfoCallback()
    }

    override fun sendEffectMsg(msgID: Int, arg1: Long, arg2: Long, arg3: String) {
        recorder?.sendEffectMsg(msgID, arg1, arg2, arg3)
    }

    /**
     * Sets the FACE_ATTR_FORCE_DETEC runtime parameter to 1.0.
     */
    override fun releaseEffects() {
        recorder?.updateAlgorithmRuntimeParam(VEAlgorithmRuntimeParamKey.FACE_ATTR_FORCE_DETEC, 1.0f)
    }

    /**
     * Returns the recorder's cameraFps, or 0 when there is no recorder.
     */
    override val zoom: Float get() {
        return recorder?.cameraFps ?: 0.0f
    }

    /**
     * Recomputes only when the frame size changes. The detect size from SampleSizeHelper goes both
     * to FaceInfoManager and to setPreviewOffset, so both stay in step.
     */
    private fun applySampleSize(width: Int, height: Int) {
        if (detectWidth == width && detectHeight == height) {
            return
        }
        detectWidth = width
        detectHeight = height
        val size = SampleSizeHelper.calcDetectSize(width, height)
        FaceInfoManager.setImageSize(size.x, size.y)
        setPreviewOffset(size.x, size.y)
        Logger2.i(TAG, "set com.garreza.sweet.plugin.camera.detect sample size, width:${size.x}, height:${size.y}")
    }

    /**
     * openCamera registers this as the camera state listener. Its callbacks maintain cameraOpened
     * and cameraClosed and load the preview size.
     */
    private val cameraStateExtListener = object : VEListener.VECameraStateExtListener {
        // Errors reported here are ignored.
        override fun onError(ret: Int, message: String?) {}

        // Marks the camera open and not closed, then asks for zoom ability; zoomSupported and
        // maxZoom are written only by the zoom listener from openCamera.
        override fun cameraOpenSuccess() {
            cameraOpened = true
            cameraClosed = false
            recorder?.queryZoomAbility()
            cameraStateListener?.onCameraClosed()
            Logger2.i(TAG, "open camera success")
        }

        // Marks the camera not open before notifying the listener; setFaceDetect then treats a
        // later call as a reopen case.
        override fun cameraOpenFailed(error: Int) {
            cameraOpened = false
            cameraStateListener?.onCameraReady()
            Logger2.i(TAG, "open camera failed:$error")
        }

        // On code 3, posts work to the main looper that logs first-frame latency, notifies the
        // listener and loads the preview size. The listener receives that size with width and
        // height swapped; for example, a 1280x720 preview is reported as VESize(720, 1280).
        override fun onInfo(info: Int, errno: Int, message: String?) {
            lastInfoType = info
            // 第一帧返回函数
            if (info == 3) {
                mainHandler.post(object : Runnable {
                    override fun run() {
                        Logger2.i(TAG, "first frame rececive:${System.currentTimeMillis() - initStartTime}")

                        cameraStateListener?.onCameraError()
                        Logger2.i(TAG, "receive first frame")
                        val params = Bundle()
                        val previewSizeString = "camera_preview_size"
                        params.putParcelable(previewSizeString, null)
                        recorder?.currentCameraCapture?.queryFeatures(params)
                        // A missing value or one of another type gives null, which leaves
                        // previewWidth and previewHeight unchanged.
                        val previewSize = params.get(previewSizeString) as? VESize
                        previewSize?.let {
                            previewHeight = it.height
                            previewWidth = it.width
                            cameraStateListener?.onPreviewSizeChanged(VESize(previewSize.height, previewSize.width))
                        }
                    }
                })
            }

            // 相机已关闭
            if (info == 5) {
                // Set here and cleared only by cameraOpenSuccess; stopPreview uses it to decide
                // whether to reopen.
                cameraClosed = true
                Logger2.i(TAG, "camera close")
            }
        }
    }
}
