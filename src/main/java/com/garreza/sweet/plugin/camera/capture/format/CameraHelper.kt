/*
 * Wraps a single CameraController, created as a CameraServiceProxy in initCamera, and drives
 * preview, focus, photo capture and video recording through it for a PreviewController (stateLsn)
 * and a CameraEvents reporter. Engine callbacks arrive through engineListener, which keeps
 * per-second frame counters, flips the cameraReady flag, reports launch status and records the
 * chosen preview size. openCamera must run first: until then recorder is null and almost every
 * method is a silent no-op through the safe calls. Capture is gated by cameraReady and
 * lastSwitchTime, recording shares isRecording, recordStartTime and captureCallback between
 * startRecording and stopRecording, and CaptureCallback writes lastPicture, which startCapture and
 * finishCapture release.
 */
package com.garreza.sweet.plugin.camera.capture.format

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.SystemClock
import android.view.SurfaceView
import android.view.View
import com.garreza.plus.datareport.params.ReportParams
import com.garreza.sweet.common.app.AppContextHolder
import com.garreza.sweet.common.compatibility.DeviceCompat
import com.garreza.sweet.common.compatibility.LocalSvrCameraInfo
import com.garreza.sweet.common.compatibility.SvrDeviceInfo
import com.garreza.sweet.common.event.GenericDataEvent
import com.garreza.sweet.common.faceadjust.FaceAdjustUtils
import com.garreza.sweet.common.filestorage.IOUtil
import com.garreza.sweet.common.filestorage.ScreenUtils
import com.garreza.sweet.common.storage.KeyValueStore
import com.garreza.sweet.common.timing.AppStateFlags
import com.garreza.sweet.common.timing.TraceLog
import com.garreza.sweet.common.ttsettings.TtSettings
import com.garreza.sweet.common.ttsettings.module.GlobalSwitchSettingsEntity
import com.garreza.sweet.plugin.camera.capture.CameraHost
import com.garreza.sweet.plugin.camera.capture.PreviewController
import com.garreza.sweet.plugin.camera.capture.config.CameraEffect
import com.garreza.sweet.plugin.camera.capture.config.CaptureConfig
import com.garreza.sweet.plugin.camera.capture.config.CaptureResult
import com.garreza.sweet.plugin.camera.capture.config.FrameSource
import com.garreza.sweet.plugin.camera.DefaultCameraSettingsProvider as CameraConfig
import com.garreza.sweet.plugin.camera.capture2.CaptureBitmapHolder
import com.garreza.sweet.plugin.camera.frame.FpsReporter
import com.garreza.sweet.plugin.camera.orientation.DirectionDetectorProvider
import com.garreza.sweet.plugin.camera.region.RectCoverage
import com.garreza.sweet.plugin.camera.CameraConfig as CameraConfiguration
import com.garreza.sweet.plugin.camera.CameraController
import com.garreza.sweet.plugin.camera.CameraServiceProxy
import com.garreza.sweet.plugin.camera.CameraStateListener
import com.garreza.sweet.plugin.camera.TakePictureListener
import com.garreza.sweet.plugin.face.FaceInfoManager
import com.garreza.sweet.plugin.camera.focus.CameraSizeUtil
import com.garreza.sweet.plugin.camera.focus.FocusAreaUtils
import com.garreza.sweet.plugin.camera.focus.WatermarkUtils
import com.garreza.sweet.sdk.event.EventCenter
import com.garreza.sweet.sdk.utils.Logger2
import com.lemon.ltcommon.ext.DimensionUtils
import com.lm.components.thread.ThreadUtils
import com.lm.components.utils.ParseUtils
import com.ss.android.ttve.model.VEFrame
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VERecorder
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.camera.IVECameraArea
import com.ss.android.vesdk.render.VERenderSurfaceView
import java.nio.IntBuffer

/**
 * Holds the controller plus the preview, ratio and recording state that its methods share; it owns
 * the controller's lifetime through initCamera, release and onDestroy.
 */
class CameraHelper(
    val context: Context,
    val config: CameraHost,
    val report: CameraEvents,
    val stateLsn: PreviewController
) {
    /**
     * Defaults to 90 until startRecording overwrites it; stopRecording passes it to
     * notifyCaptureResult and it also goes into the watermark parameters.
     */
    var orientation: Int = 90

    /**
     * Filled from stateLsn.getPreviewSurface in initCamera; while it is null the next initCamera
     * rebuilds the controller, which is why resetPreview clears it.
     */
    private var previewView: SurfaceView? = null

    /**
     * Null until initCamera creates it, so calls made before openCamera do nothing.
     */
    private var recorder: CameraController? = null
    private val sizeSelector = CameraConfig()
    @Volatile
    private var running = false

    /**
     * Set true only in engineListener.onCameraError and cleared by resetCameraReady;
     * isCaptureAllowed and updateFocus refuse to work while it is false.
     */
    private var cameraReady = false

    /**
     * Cache for hasFrontFlash; null means the camera service has not been queried yet.
     */
    private var frontFlashAvailable: Boolean? = null


    private val TAG = "CameraHelper"


    /**
     * isCaptureAllowed rejects captures within 800 ms after this time; switchCamera updates it.
     */
    private var lastSwitchTime: Long = 0L

    /**
     * Index 0 to 3 translated by toPreviewRadio; index 2 also triggers adjustPaddingBottom in
     * initCamera.
     */
    private var previewRadioIndex = 0

    /**
     * Last size reported by onPreviewSizeChanged; both focus builders use it to map view points
     * onto the preview.
     */
    private var previewSize: VESize = VESize(1080, 1920)

    private var captureMirror = false

    /**
     * Set by startRecording and forwarded as the result rotation when recording ends.
     */
    private var displayRotation = 0

    /**
     * Handed to CameraServiceProxy in initCamera, so every engine callback below mutates this
     * helper's fields.
     */
    private val engineListener = object : CameraStateListener {
        override fun onTimestamp(cost: Long) {
            // Counts calls in one-second windows: the first call only starts the window because
            // lastFpsTime is 0; a later call after more than 1000 ms reports the counts and resets
            // them, and that call's own cost is not added.
            if (System.currentTimeMillis() - lastFpsTime > 1000) {
                if (lastFpsTime != 0L) {
                    if (recorder != null) {
                        //1s回调一次
                        val fps = recorder!!.zoom.toInt()
                        FpsReporter.getInstance().recordSample("preview_fps", fps)
                        Logger2.info(TAG, "on preview Frame fps:" + recorder!!.zoom.toInt())
                    }
                    FpsReporter.getInstance().recordSample("detect_fps", detectFrameCount)
                    Logger2.info(TAG, "on Detect finish fps:" + detectFrameCount)

                }
                lastFpsTime = System.currentTimeMillis()
                if (detectFrameCount != 0) {

                    // Mean cost per counted call, skipped when the count is 0 to avoid dividing by
                    // zero; for example 30 calls costing 10 each give a total of 300 and a
                    // reported value of 10.
                    FpsReporter.getInstance()
                        .setRecognizeDuration((detectCostTotal / detectFrameCount).toInt())
                }
                detectFrameCount = 0
                detectCostTotal = 0
            } else {
                detectFrameCount++
                detectCostTotal += cost.toLong()
            }
        }

        override fun onFrameAvailable() {
            // Runs once, because afterwards firstDrawFrame is no longer 0.
            if (AppStateFlags.firstDrawFrame == 0L) {
                AppStateFlags.firstDrawFrame = System.currentTimeMillis()
                AppStateFlags.printSummary()
            }
            // Same one-second windowing as onTimestamp, but only a count of draws is kept and
            // logged.
            if (System.currentTimeMillis() - lastDrawTime > 1000) {
                if (lastDrawTime != 0L) {
                    FpsReporter.getInstance().recordSample("draw_fps", drawFrameCount)
                }
                lastDrawTime = System.currentTimeMillis()
                Logger2.info(TAG, "on draw frame fps:" + drawFrameCount)

                drawFrameCount = 0
            } else {
                drawFrameCount++
            }
        }

        // Marks the camera ready before calling updateFocus, which returns early while cameraReady
        // is false, then starts the preview state and posts a GenericDataEvent.
        override fun onCameraError() {
            cameraReady = true
            stateLsn.startPreview()
            EventCenter.getInstance().post(GenericDataEvent())
            updateFocus()
        }

        // Stores cameraInit only the first time, reports "success" and enables the flash button;
        // it starts recording immediately when the device config's useSvrAlgorithm is on.
        override fun onCameraClosed() {
            if (AppStateFlags.cameraInit == 0L) {
                AppStateFlags.cameraInit = System.currentTimeMillis()
            }
            TraceLog.logMethodBegin("Cute Camera open")
            // The controller's isRecording value is passed as the front-camera flag, and true is
            // used when there is no controller.
            FpsReporter.getInstance().setFrontCamera(recorder?.isRecording ?: true)
            Logger2.info(TAG, "initCamera succeed")

            report.reportLaunchStatus("success")
            stateLsn.setFlashEnabled(true)

            if (SvrDeviceInfo.config.useSvrAlgorithm) {
                recorder?.startRecord()
            }
        }

        // Reports "failed" to the launch status and disables the flash.
        override fun onCameraReady() {
            report.reportLaunchStatus("failed")
            stateLsn.setFlashEnabled(false)
            Logger2.info(TAG, "initCamera failed")
        }

        override fun onCameraOpened() {
            stateLsn.onCaptureStart()
        }

        override fun onPreviewSizeChanged(size: VESize) {
            previewSize = size
            // The string puts height before width, so a 1080x1920 size is logged as "1920x1080".
            FpsReporter.getInstance().setPreviewSize("${previewSize.height}x${previewSize.width}")
        }

        // The target preview size comes from the current ratio, then CameraSizeUtil picks a
        // preview size from previewSizes within the aspect and white-list bounds of the device
        // config; that choice and the getRotation(true) limit, passed as both bounds, pick the
        // picture size. Only the picture size is returned; the preview size only feeds that choice
        // and the log.
        override fun chooseBestSize(pictureSizes: List<VESize>, previewSizes: List<VESize>): VESize? {
            val currentPreviewSize = sizeSelector.getFixedSize(toPreviewRadio(previewRadioIndex, false))
            val finalPreviewSize = CameraSizeUtil.selectPreviewSize(
                frontCamera, currentPreviewSize.width, currentPreviewSize.height,
                SvrDeviceInfo.config.aspect.enable, SvrDeviceInfo.config.whiteList.enable,
                SvrDeviceInfo.config.aspect.min,
                SvrDeviceInfo.config.aspect.max,
                SvrDeviceInfo.config.whiteList.min,
                SvrDeviceInfo.config.whiteList.max,
                previewSizes
            )

            val takePictureMaxSize = sizeSelector.getRotation(true)
            val finalPictureSize = CameraSizeUtil.selectPictureSize(
                config.isEnabled,
                frontCamera, LocalSvrCameraInfo.isHighPerformanceCpu(),
                takePictureMaxSize,
                takePictureMaxSize, pictureSizes, finalPreviewSize
            )
            Logger2.info(
                TAG, "curPreviewSize:$currentPreviewSize, finalPreviewSize:$finalPreviewSize" +
                        ", takePictureMaxSize:$takePictureMaxSize, finalPictureSize:$finalPictureSize"
            )

            return finalPictureSize
        }
    }

    /**
     * Releases the controller but leaves the field set, as release() also does.
     */
    fun onDestroy() {
        recorder?.release()
    }

    /**
     * Latest captured picture holder, written by CaptureCallback and released before each new
     * capture and in finishCapture.
     */
    private var lastPicture: CaptureBitmapHolder? = null

    /**
     * Loaded from KeyValueStore key 20001 in initCamera, where a stored or default 1 selects the
     * front camera; switchCamera changes it afterwards.
     */
    private var frontCamera = false


    /**
     * These five counters are read and reset only inside the engineListener callbacks.
     */
    private var drawFrameCount = 0
    private var lastDrawTime = 0L
    private var lastFpsTime = 0L
    private var detectFrameCount = 0
    private var detectCostTotal = 0L
    private fun initListener() {

    }

    /**
     * Starts the direction detector whose lastAngle and direction are read later by startRecording
     * and CaptureCallback.notifyResult.
     */
    fun startDetector() {
        DirectionDetectorProvider.getInstance(context).start()
        DeviceCompat.init()


        initListener()
    }

    /**
     * When a view and controller already exist it only turns face detection off; otherwise it
     * builds a new controller around a screen-sized VERenderSurfaceView, sets the ratio, opens the
     * camera with a config snapshot and hands the controller to stateLsn. Either way index 2
     * applies the bottom padding afterwards.
     */
    private fun initCamera() {
        previewView?.visibility = View.VISIBLE
        TraceLog.logMethodBegin("Cute Camera open")
        AppStateFlags.cameraInitBegin = System.currentTimeMillis()
        Logger2.info(TAG, "init camera")
        config.controller

        if (previewView != null && recorder != null) {
            recorder?.setFaceDetect(false)
        } else {
            previewView = stateLsn.getPreviewSurface()
            val previewRadio = toPreviewRadio(previewRadioIndex, false)

            frontCamera = KeyValueStore.getInstance().getInt(20001, 1) == 1
            val effectsPath = context.filesDir.absolutePath
            val surfaceView = VERenderSurfaceView(
                ScreenUtils.getCachedScreenWidth(),
                ScreenUtils.getCachedScreenHeight(),
                previewView
            )
            val supportZsl = SvrDeviceInfo.config.isSupportZsl(frontCamera)
            // The old controller, if any, is released before the field is replaced, so its
            // resources are not held by an unreachable instance.
            recorder?.release()
            recorder = CameraServiceProxy(
                sizeSelector,
                engineListener,
                context,
                effectsPath,
                surfaceView, supportZsl
            )
            // The ratio is applied before openCamera so the camera opens with the chosen ratio.
            recorder?.changePreviewRadio(previewRadio, isHdPreviewEnabled(), null, context)


            val builder = CameraConfiguration.CameraConfigBuilder()
            builder.withCameraRatio(previewRadio)
                .withHdPreview(isHdPreviewEnabled())
                .withUseFrontCamera(frontCamera)
                .withUseCameraV2(SvrDeviceInfo.config.useCamera2)
                .withUseSurfaceTexture(SvrDeviceInfo.config.isUseSurfaceTexture)
                .withSupportHwEncode(!SvrDeviceInfo.recordConfig.useFbo)
                .withEnableZsl(SvrDeviceInfo.config.isSupportZsl(frontCamera))
                .withHighPerformanceCpu(LocalSvrCameraInfo.isHighPerformanceCpu())
                .withHdTakePicture(config.isEnabled)
                .withEnableEGLImage(LocalSvrCameraInfo.isCameraFeatureAllowed())
                .withShouldUpdateImageBeforeTakePicture(SvrDeviceInfo.config.isShouldUpdateImageBeforeTakePicture)

            val settinsg = TtSettings.getSettings().get(GlobalSwitchSettingsEntity::class.java)
            if (settinsg == null) {
                // Render-target reuse defaults to on when the global switch settings entity is
                // missing.
                builder.withEnableRtReuse(true)
            } else {
                builder.withEnableRtReuse(settinsg.effect_rt_open)
            }
            val configuration = builder.getConfigSnapshot()
            Logger2.info(TAG, "camera params:$configuration")
            recorder?.openCamera(configuration)
            // Posted to the view, so the output size is changed later on the view's thread, after
            // openCamera returns.
            applyPreviewRadio(previewRadio)
            recorder?.let {
                stateLsn.setController(it)
            }

        }
        if (previewRadioIndex == 2) {
            adjustPaddingBottom()
        }
        TraceLog.logMethodEnd("Cute Camera open")
    }

    /**
     * The ratio divides 64 dp by half of the extra height a 3:4 frame has over a square, W*4/3
     * minus W, over 2, which is W/6. With W = 1080 that is 180; if 64 dp is 192 px the ratio is
     * about 1.067, scaled by 0.125 to about 0.133, leaving 0.25 - 0.133 = 0.117 as bottom padding.
     */
    fun adjustPaddingBottom() {
        val paddingTopHeight = with(DimensionUtils) { 64f.toPx() }.toFloat()
        val paddingTopRatio =
            paddingTopHeight / ((ScreenUtils.getCachedScreenWidth() * 4f / 3 - ScreenUtils.getCachedScreenWidth()) / 2)
        val paddingTopRatio34 = 0.125f * paddingTopRatio
        val paddingBottomRatio34 = 0.25f - paddingTopRatio34
        recorder?.setPaddingBottomInRatio34(paddingBottomRatio34)
    }

    fun openCamera() {
        initCamera()

    }

    /**
     * Clearing the flag blocks captures and focus updates until onCameraError sets it again.
     */
    fun resetCameraReady(changeFocusMode: Boolean) {
        cameraReady = false
        stateLsn.onCaptureStop()
    }

    /**
     * The torch follows config.isEnabled, the same flag that picks HD photo capture in initCamera
     * and chooseBestSize.
     */
    fun applyCaptureConfig() {
        recorder?.setTorch(config.isEnabled)
    }

    /**
     * For example, a switch at t followed by a capture request at t + 500 ms is refused; at t +
     * 800 ms it passes if the camera is ready.
     */
    fun isCaptureAllowed(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastSwitchTime < 800) return false
        if (!cameraReady) return false
        return true
    }

    fun canCapture(): Boolean = isCaptureAllowed()

    /**
     * Sets client state 2 for the capture (finishCapture or the callback return it to 1), releases
     * the previous picture and builds a CaptureCallback. High-quality capture goes through
     * takePictureWithLight with an empty light callback; otherwise it takes a picture sized for
     * the current ratio, with source data when needCaptureSrcData is set.
     */
    fun startCapture(captureConfig: CaptureConfig, listener: EffectListener) {

        recorder?.setClientState(2)
        captureMirror = captureConfig.enableMirror
        val start = System.currentTimeMillis()
        val highQuality = captureConfig.hqCapture
        // The setting is stored as a string whose default is "true"; when it is off, smart beauty
        // is left untouched.
        val acneCleanOpened = KeyValueStore.getInstance().getString("sys_setting_acne_spot", "true") == "true"

        if (acneCleanOpened) {
            recorder?.setSmartBeautyEnabled(highQuality)
        }
        lastPicture?.release()
        val callback =
            CaptureCallback(context, start, isFrontFacing, captureConfig.isAutoSave, listener)
        // Engine mirroring is on only for the front camera with enableMirror off: front and false
        // gives true, front and true gives false, and the back camera always gives false.
        if (captureMirror || !isFrontFacing) {
            recorder?.setCaptureMirror(false)
        } else {
            recorder?.setCaptureMirror(true)
        }

        if (highQuality) {
            recorder?.takePictureWithLight(
                0, captureConfig.isAutoSave,
                false, VERecorder.ILightSoftCallback { }, callback
            )
        } else {
            // The second size argument is the value from stateLsn.getPreviewOrientation, used as
            // the height input.
            var capturePreviewSize = sizeSelector.fitPreviewSize(
                toPreviewRadio(previewRadioIndex, false),
                VESize(ScreenUtils.getCachedScreenWidth(), stateLsn.getPreviewOrientation())
            )

            if (captureConfig.needCaptureSrcData) {
                recorder?.takePictureAdvanced(
                    capturePreviewSize.width, capturePreviewSize.height,
                    0, true, true, callback
                )
            } else {
                recorder?.takePicture(
                    capturePreviewSize.width,
                    capturePreviewSize.height, 0, true, callback
                )
            }


        }

    }

    /**
     * Does nothing unless startRecording set isRecording. It stops recording and returns to client
     * state 1 at once, then concatenates on a background "concat" task, so captureCallback is
     * invoked off the calling thread. giveUp reports empty paths without concatenating.
     */
    fun stopRecording(giveUp: Boolean) {
        if (!isRecording) {
            return
        }
        isRecording = false
        recorder?.stopRecord()
        recorder?.setClientState(1)
        ThreadUtils.executeTask(object : Runnable {
            override fun run() {
                try {
                    if (giveUp) {
                        notifyCaptureResult("", "", orientation, displayRotation)
                        return
                    }
                    // concat returns the video path at index 0 and the audio path at index 1.
                    val recordResult = recorder?.concat()
                    videoPath = recordResult?.get(0)
                    val audioPath = recordResult?.get(1)
                    // Short clips are dropped without a result: started at uptime 1000 and stopped
                    // at 1700 gives 700 ms, which is at most 800, so the preview restarts instead.
                    if (ParseUtils.isEmptyString(videoPath) || (SystemClock.uptimeMillis() - recordStartTime) <= 800) {
                        recorder?.startPreview()
                        stateLsn.onRecordStart()
                        return
                    }
                    // A video that fails validation is logged and reported as stopped, but the
                    // result is still delivered on the next line.
                    if (!IOUtil.isValidVideo(videoPath!!)) {
                        stateLsn.onRecordStop()
                        Logger2.error(TAG, "get mEncoderStopEventLsn vedioPath is not valid")
                    }
                    notifyCaptureResult(videoPath!!, audioPath!!, orientation, displayRotation)
                    FaceAdjustUtils.reportAppVersion(AppContextHolder.getInstance().getAppVersion())
                } catch (e: Exception) {
                    recorder?.startPreview()
                    stateLsn.onRecordStart()
                    Logger2.error(TAG, "concat video failed, msg:" + e.message)
                }
            }
        }, "concat")

    }


    fun resumeRender() {
        recorder?.resume()
    }

    private var videoPath: String? = null
    /**
     * Measured on the uptime clock, so it is compared only with SystemClock.uptimeMillis.
     */
    private var recordStartTime: Long = 0
    val isFrontFacing: Boolean
        get() = frontCamera

    fun getPreviewView(): SurfaceView? = previewView

    private var captureCallback: StatusCallback? = null
    private var isRecording: Boolean = false

    /**
     * frameCount receives the elapsed milliseconds since recordStartTime, not a count of frames.
     */
    private fun notifyCaptureResult(path: String, audioPath: String, orientation: Int, displayRotation: Int) {
        val result = CameraEffect(path, audioPath)
        result.rotation = displayRotation
        result.orientation = orientation
        result.frameCount = (SystemClock.uptimeMillis() - recordStartTime).toInt()
        captureCallback?.onStatusChanged(result)
    }

    /**
     * Skipped while the camera is not ready or is recording. The focus point is the preview
     * centre, e.g. a 1080x1920 preview gives (540, 960), with density 3.0 as fallback; face-focus
     * points are forwarded to stateLsn and the settings are applied on a background task.
     */
    fun updateFocus() {
        //添加一个boolean值，判断camera是否已经初始化好了
        if (!cameraReady) return

        val isRecording = recorder?.isRecording ?: false
        if (isRecording) {
            return
        }
        val size: Point = stateLsn.getPreviewSize()
        val metrics = context.resources?.displayMetrics
        val density = metrics?.density ?: 3.0f
        val settings = FocusAreaUtils.buildFocusSettings(
            recorder, previewSize,
            Point(size.x / 2, size.y / 2), size.x, size.y, density,
            true, false, SvrDeviceInfo.config.useCamera2,
            object: IVECameraArea.IVECameraFaceFocusPoint {
                override fun focusPoint(x: Float, y: Float) {
                    stateLsn.focusPoint(x, y)
                }
            }
        )
        ThreadUtils.executeTask(object: Runnable {
            override fun run() {
                recorder?.setFocusWithFaceDetect(settings)
            }
        }, "setFocusWithFaceDetect")
    }

    /**
     * The result is cached after the first call. The flag is set false before querying, so any
     * exception or Error leaves false; if several front cameras exist, the last one listed
     * decides.
     */
    @SuppressLint("NewApi")
    fun hasFrontFlash(): Boolean {
        if (frontFlashAvailable != null) return frontFlashAvailable!!
        frontFlashAvailable = false
        val cm = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val ids = cm.cameraIdList
            for (id in ids) {
                val cameraCharacteristics = cm.getCameraCharacteristics(id)
                val lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
                if (lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                    frontFlashAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                    Logger2.info(
                        TAG, "getCameraCharacteristics isFrontFlashAvailable ："
                                + frontFlashAvailable + " "
                    )
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithCause(TAG, "getCameraCharacteristics exception ", e)
        } catch (e: Error) {
            Logger2.info(
                TAG, "getCameraCharacteristics error:"
                        + e.message
            )
        }

        return frontFlashAvailable!!
    }



    /**
     * Full screen (index 0) passes an explicit size of screen width by preview orientation value;
     * the other ratios pass null and let the controller choose.
     */
    fun setPreviewRadio(previewRadio: Int, isRound: Boolean) {
        previewRadioIndex = previewRadio
        val radio = toPreviewRadio(previewRadioIndex, isRound)
        applyPreviewRadio(radio)
        var previewSize: VESize? = null
        if (previewRadioIndex == 0) {
            val orientation: Int = stateLsn.getPreviewOrientation()
            previewSize = VESize(ScreenUtils.getCachedScreenWidth(), orientation)
        }
        recorder?.changePreviewRadio(radio, isHdPreviewEnabled(), previewSize, context)
    }

    /**
     * Runs on the view's message queue; with no preview view nothing is posted.
     */
    private fun applyPreviewRadio(previewRadio: VEPreviewRadio) {
        previewView?.post(object: Runnable {
            override fun run() {
                var capturePreviewSize = sizeSelector.computePreviewSize(
                    previewRadio,
                    ScreenUtils.getCachedScreenWidth(), stateLsn.getPreviewOrientation()
                    , true,
                )
                recorder?.changeVideoOutputSize(capturePreviewSize.width, capturePreviewSize.height)
            }
        })
    }

    /**
     * For example (2, true) gives RADIO_ROUND, (2, false) gives RADIO_1_1, and any index outside 0
     * to 3 falls back to RADIO_FULL.
     */
    private fun toPreviewRadio(ratioIndex: Int, isRound: Boolean): VEPreviewRadio {
        val previewRadio: VEPreviewRadio = when (ratioIndex) {
            0 -> VEPreviewRadio.RADIO_FULL
            1 -> VEPreviewRadio.RADIO_3_4
            2 -> if (isRound) VEPreviewRadio.RADIO_ROUND else VEPreviewRadio.RADIO_1_1
            3 -> VEPreviewRadio.RADIO_9_16
            else -> VEPreviewRadio.RADIO_FULL
        }
        return previewRadio
    }

    /**
     * Unlike updateFocus, this applies the settings on the calling thread with no face-focus
     * callback and no readiness check; radius fills the density slot of buildFocusSettings.
     */
    fun setFocusAt(point: Point, x: Int, y: Int, radius: Float, flag1: Boolean, flag2: Boolean) {
        val settings = FocusAreaUtils.buildFocusSettings(
            recorder, previewSize, point, x, y, radius,
            flag1, flag2, SvrDeviceInfo.config.useCamera2
        )
        recorder?.setFocus(settings)
    }


    fun startZoom(zoom: Float) {
        recorder?.startZoom(zoom)
    }

    /**
     * The value is scaled by 1/100 before reaching setSharpness, so 150 becomes 1.5; exposureRate
     * is stored in the global ReportParams.
     */
    fun setZoom(targetZoom: Float, exposureRate: Int) {
        val ratio = targetZoom / 100.0f
        recorder?.setSharpness(ratio)
        ReportParams.exposureRate = exposureRate
    }

    /**
     * Read from the device config each time, so initCamera and setPreviewRadio see the same value.
     */
    private fun isHdPreviewEnabled(): Boolean {
        return SvrDeviceInfo.config.isHd_preview
    }

    private val isCaptureMirrorOff: Boolean
        get() = false

    /**
     * Undoes capture state: releases the held picture, re-enables texture rendering and returns to
     * client state 1, restarting the preview only when asked.
     */
    fun finishCapture(restartPreview: Boolean) {
        lastPicture?.release()
        if (restartPreview) {
            recorder?.startPreview()
        }
        recorder?.preventTextureRender(false)
        recorder?.setClientState(1)
    }

    fun sendEffectMsg(msgID: Int, arg1: Long, arg2: Long, arg3: String) {
        recorder?.sendEffectMsg(msgID, arg1, arg2, arg3)
    }


    fun onViewReady() {

    }

    fun release() {
        recorder?.release()
    }

    /**
     * Clearing the view forces initCamera down its rebuild path, creating a new controller.
     */
    fun resetPreview() {
        previewView = null
        openCamera()
    }

    fun refreshEngine() {
        recorder?.releaseEffects()
    }

    fun setPreviewRadioListener(listener: VERecorder.VEPreviewRadioListener) {
        recorder?.setPreviewRadioListener(listener)
    }

    fun destroyEngine() {
        recorder?.stopPreview()
    }

    /**
     * Ignored when there is no preview view, or when the controller exists and already faces that
     * way. The first lastSwitchTime value, two seconds ahead, makes isCaptureAllowed fail while
     * the switch runs; the second measures the 800 ms window from its end.
     */
    fun switchCamera(facing: Boolean) {
        Logger2.info(TAG, "try switch camera $facing")
        if (previewView == null) {
            Logger2.error(TAG, "switch camera on mGpuImageView is null")
            return
        }
        if (recorder != null && facing == frontCamera) {
            Logger2.info(TAG, "is same camera, ignore it")
            return
        }

        lastSwitchTime = System.currentTimeMillis() + 2000
        config.controller
        frontCamera = facing
        // Mirroring and ZSL follow the new facing.
        recorder?.setMirrorAndFlip(facing, SvrDeviceInfo.config.isSupportZsl(facing))
        stateLsn.setFocusLocked(facing)
        lastSwitchTime = System.currentTimeMillis()
        stateLsn.setFlashEnabled(true)
        FpsReporter.getInstance().setFrontCamera(facing)

    }

    /**
     * Sets client state 3 and takes rotation and orientation from the direction detector at the
     * moment recording starts.
     */
    fun startRecording(callback: StatusCallback) {
        recorder?.setClientState(3)
        startRecording(callback, DirectionDetectorProvider.getInstance(context).lastAngle,
            DirectionDetectorProvider.getInstance(context).direction)
    }

    /**
     * Stores rotation, orientation, start time and callback for stopRecording, then applies the
     * watermark and exposure; isRecording is set last, so stopRecording only acts after this
     * setup.
     */
    fun startRecording(callback: StatusCallback, displayRotation: Int, orientation: Int) {
        this.displayRotation = displayRotation
        this.orientation = orientation
        recordStartTime = SystemClock.uptimeMillis()
        captureCallback = callback
        val watermarkParam = WatermarkUtils.createWatermarkParam(
            WatermarkLoader.loadWatermark(),
            720,
            20F,
            750F,  this.orientation
        )
        recorder?.setWaterMark(watermarkParam)
        recorder?.setExposure(1f)

        isRecording = true
    }



    fun pauseTextureRender() {
        recorder?.preventTextureRender(true)
    }

    fun onPause() {
        recorder?.onPause()
    }

    fun onResume() {
        recorder?.resume()
    }

    fun enableEffect(enable: Boolean) {
        recorder?.enableEffect(enable)
    }

    fun enableSmartBeauty(isEnable: Boolean) {
        recorder?.enableSmartBeauty(isEnable);
    }

    fun registerSmartBeautyCallback(callback: VERecorder.VESmartBeautyCallback) {
        recorder?.regSmartBeautyCallback(callback)
    }

    fun unRegSmartBeautyCallback() {
        recorder?.unRegSmartBeautyCallback()
    }

    fun regFaceInfoCallback(callback: VERecorder.VEFaceInfoCallback) {
        recorder?.regFaceInfoCallback(callback)
    }

    fun unRegFaceInfoCallback() {
        recorder?.unRegFaceInfoCallback()
    }

    /**
     * Returns null when no controller exists.
     */
    fun concatVideos() = recorder?.concat()

    /**
     * Only restarts the preview; isRecording and captureCallback keep their values.
     */
    fun cancelRecord() {
        recorder?.startPreview()
    }

    /**
     * True selects torch mode, which stays lit, while setFlashOn below selects flash-on mode; both
     * turn the flash off when false.
     */
    fun setFlashTorch(necessary: Boolean) {
        val mode = if (necessary) VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_TORCH else VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_OFF
        recorder?.switchFlashMode(mode)
    }

    fun setFlashOn(on: Boolean) {
        val mode = if (on) VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_ON else VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_OFF
        recorder?.switchFlashMode(mode)
    }


    /**
     * Inner class, so it reads recorder and writes the helper's lastPicture. onFrameReceived
     * stores the raw frame; onSizeChanged publishes an empty holder early; onBitmapCaptured either
     * fills that holder (force) or builds a new one with the frame data and publishes it.
     */
    inner class CaptureCallback(
        val context: Context,
        private val startTime: Long, private val _frontCamera: Boolean,
        private val captureClosed: Boolean,
        val listener: EffectListener
    ) : TakePictureListener {

        private var frame: VEFrame? = null

        /**
         * Elapsed time since startTime on success, -1 after a failure.
         */
        var captureDuration: Long = 0

        override fun onFrameReceived(veFrame: VEFrame?, state: Int) {
            frame = veFrame
        }

        override fun increaseLight() {
            //empty
        }

        /**
         * The result is delivered before any bitmap exists; a later forced onBitmapCaptured fills
         * this same holder.
         */
        override fun onSizeChanged(width: Int, height: Int) {
            val holder = CaptureBitmapHolder(width, height)
            notifyResult(holder)
            lastPicture = holder
        }

        override fun onBitmapCaptured(bitmap: Bitmap, force: Boolean) {
            if (force) {
                lastPicture?.publishBitmap(bitmap)
            } else {
                val width = bitmap.width
                val height = bitmap.height
                val picture = CaptureBitmapHolder(width, height)
                lastPicture = picture
                // Frame data is attached only when a frame arrived: NV21 is coded 0 and every
                // other format 1, and the pixel data is taken as an int array.
                frame?.let { it ->
                    if (it.getFrame() == null) return@let
                    val width = it.getWidth()
                    val height = it.getHeight()
                    val rotation = it.getRotation()
                    val source = FrameSource.Frame(width, height, rotation)
                    source.format =
                        when (it.getFormat()) {
                            VEFrame.ETEPixelFormat.TEPixFmt_NV21 -> 0
                            else -> 1
                        }
                    source.valid = false
                    source.data = IntBuffer.wrap((it.getFrame() as VEFrame.IntArrayFrame).getIntArray())
                    lastPicture?.updateSourceData(source)
                }
                // lastPicture was assigned the new holder just above.
                lastPicture!!.publishBitmap(bitmap)
                notifyResult(lastPicture!!)

                if (captureClosed) {
                    recorder?.preventTextureRender(false)
                }
            }

            // With captureClosed the client state goes back to 1; otherwise effect audio is
            // paused.
            if (captureClosed) {
                recorder?.setClientState(1)
            } else {
                recorder?.pauseEffectAudio(true)
            }
        }

        /**
         * Sets the duration to -1, resets the listener and logs; no successful result reaches the
         * listener.
         */
        override fun onCaptureFailed() {
            captureDuration = -1
            CaptureResult(false, captureDuration, null)
            listener.onReset()
            Logger2.error(TAG, "onCaptureFail mGenePicDuration = $captureDuration")
        }

        /**
         * Duration is measured from startTime, e.g. a start at 1000 and a notify at 1350 gives
         * 350. Rotation and orientation are read when the result is built, and coverage is the
         * share of the picture covered by the face rects mapped to its size.
         */
        private fun notifyResult(picture: FrameSource) {
            captureDuration = System.currentTimeMillis() - startTime
            val result = CaptureResult(true, captureDuration, picture)
            result.frontCamera = _frontCamera
            result.rotation = DirectionDetectorProvider.getInstance(context).lastAngle
            result.orientation = DirectionDetectorProvider.getInstance(context).direction

            val picWidth = picture.getWidth()
            val picHeight = picture.getHeight()
            val faceRects =
                FaceInfoManager.mapFaceRects(picWidth, picHeight)
            result.coverage = RectCoverage.coverageRatio(faceRects, picWidth, picHeight)
            listener.onEffectChanged(result)
        }
    }

}
