/*
 * Ties a camera preview screen to one injected CameraListener backend and a set of injected
 * controllers for settings, filter panel, shutter, layout and reporting, and many of its methods
 * forward straight to that backend. Camera events reach it through the CameraCallbacks object
 * registered in initialize, and taps, swipes and long presses reach it through the GestureBgLayout
 * listener. Video runs tryStartRecord, then startRealRecord, then recordCallback. Photos run
 * tryTakePicture, then doCapture, then takePictureNow and its EffectListener. The isRecording and
 * isCapturing flags and lastActionTime, which feeds the 800 ms gate in canTriggerShutter, are
 * shared by all these paths and decide which gestures act. initialize must run before preview
 * events arrive, and the lateinit controllers must be injected before any callback reads them.
 */
package com.garreza.plus.mc.preview.camera

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.garreza.plus.R
import com.garreza.plus.datareport.effect.DataReporter
import com.garreza.plus.decorate.PictureDecorateFragment
import com.garreza.plus.mc.preview.background.CameraBg
import com.garreza.plus.mc.preview.background.CameraBgController
import com.garreza.plus.mc.preview.background.module.CameraBgView
import com.garreza.plus.mc.preview.bridge.BridgeController
import com.garreza.plus.mc.preview.business.BusinessFilterController
import com.garreza.plus.mc.preview.camera.views.SmartBeautyController
import com.garreza.plus.mc.preview.cameratype.CameraTypeController
import com.garreza.plus.mc.preview.di.CommonMcController
import com.garreza.plus.mc.preview.filter.FilterModule
import com.garreza.plus.mc.preview.h5.PreviewLayoutHost
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController
import com.garreza.plus.mc.preview.panel.module.base.filter.DefaultItemProvider as SelectedFilterStorage
import com.garreza.plus.mc.preview.panel.module.pose.report.PoseReporter
import com.garreza.plus.mc.preview.permission.PermissionModule
import com.garreza.plus.mc.preview.report.ShotReporter
import com.garreza.plus.mc.preview.setting.SettingController
import com.garreza.plus.mc.preview.setting.module.config.SettingModuleConfig
import com.garreza.plus.mc.preview.shutter.ShutterController
import com.garreza.plus.mc.preview.ui.DeepLinkController
import com.garreza.plus.mc.preview.zoom.ZoomHolder
import com.garreza.plus.recorder.ReportConfig
import com.garreza.plus.uimodule.fragment.FuFragment
import com.garreza.plus.uimodule.widget.ToastHelper
import com.garreza.plus.upload.UploadInfoManager
import com.garreza.plus.webjs.WebJSActivity
import com.garreza.sweet.common.core.FuCore
import com.garreza.sweet.common.compatibility.SvrDeviceInfo
import com.garreza.sweet.common.filestorage.ScreenUtils
import com.garreza.sweet.common.storage.KeyValueStore
import com.garreza.sweet.common.timing.AppStateFlags
import com.garreza.sweet.common.ttsettings.TtSettings
import com.garreza.sweet.common.ttsettings.module.GraffitiEntity
import com.garreza.sweet.common.ttsettings.module.SwitchSettingsEntity
import com.garreza.sweet.plugin.camera.capture.CameraCallbacks
import com.garreza.sweet.plugin.camera.capture.CameraListener
import com.garreza.sweet.plugin.camera.capture.config.CameraEffect
import com.garreza.sweet.plugin.camera.capture.config.CaptureConfig
import com.garreza.sweet.plugin.camera.capture.config.CaptureResult
import com.garreza.sweet.plugin.camera.capture.format.EffectListener
import com.garreza.sweet.plugin.camera.capture.format.StatusCallback as RecordCallback
import com.garreza.sweet.plugin.camera.hqcapture.HqTakePictureHelper
import com.garreza.sweet.plugin.camera.misc.GestureBgLayout
import com.garreza.sweet.plugin.camera.region.RectCoverage
import com.garreza.sweet.plugin.face.FaceInfoManager
import com.garreza.sweet.sdk.utils.Logger2
import com.lemon.brush.file.LaunchStatsReporter
import com.lemon.dataprovider.IEffectInfo
import com.lm.components.utils.ClickThrottle
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VERecorder
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * pureCamera is the only camera backend this class drives, and getPureCamera hands out that same
 * instance.
 */
class CameraApi @Inject constructor(
    private val pureCamera: CameraListener
) : CameraApiController {

    /**
     * The lateinit controllers are filled by injection after construction. Reading one earlier
     * throws UninitializedPropertyAccessException, so no callback may fire before injection
     * completes.
     */
    @Inject @Singleton lateinit var businessFilterController: BusinessFilterController
    @Inject @Singleton lateinit var settingController: SettingController
    @Inject @Singleton lateinit var filterPanelController: FilterPanelController

    /**
     * Written only by applyEffect and read only by the smart beauty listener below.
     */
    var selectedResourceId: Long = -1

    val TAG: String = "CameraApiController"

    @Inject @Singleton lateinit var reportController: ShotReporter
    @Inject @Singleton lateinit var commonMcController: CommonMcController
    @Inject @Singleton lateinit var bridgeController: BridgeController
    @Inject @Singleton lateinit var permissionController: PermissionModule
    @Inject @Singleton lateinit var userGuideController: FilterModule
    @Inject @Singleton lateinit var deepLinkController: DeepLinkController
    @Inject @Singleton lateinit var exposureController: ZoomHolder
    @Inject @Singleton lateinit var shutterController: ShutterController
    @Inject @Singleton lateinit var cameraTypeController: CameraTypeController
    @Inject @Singleton lateinit var cameraBgController: CameraBgController
    @Inject @Singleton lateinit var h5BtnController: PreviewLayoutHost

    /**
     * This listener is built during construction, before injection. It reads selectedResourceId
     * when each update arrives, so it always sends the latest type-4 choice and never a value
     * captured at startup.
     */
    val effectHelper: SmartBeautyController = SmartBeautyController(object : SmartBeautyController.SmartBeautyUpdateListener {
        override fun onSmartBeautyUpdated() {
            if (selectedResourceId != -1L) {
                pureCamera.applyStoredLevel(4, selectedResourceId)
            }
        }
    })

    /**
     * Starts at construction time, so canTriggerShutter stays false for the first 800 ms after
     * this object is created. Each finished photo or video resets it.
     */
    var lastActionTime: Long = SystemClock.uptimeMillis()

    /**
     * Blocks passed to post or postDelayed run on the main thread, whichever thread invokes the
     * camera callbacks.
     */
    val uiHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Registered with the backend in initialize. recordCallback also calls onPreviewReady on this
     * object directly when a recording result reports failure.
     */
    private val cameraListener: CameraCallbacks = object : CameraCallbacks {
        override fun enabled(): Boolean = settingController.isFaceSlimEnabled

        override fun getPreviewRatio(): Int = CameraBgView.TOP_BAR_HEIGHT

        override fun onFocusLocked(locked: Boolean) {
            // Stores 1 or 0 in the shared key-value store so that other readers of that key see
            // the current lock state.
            KeyValueStore.getInstance().setInt(20001, if (locked) 1 else 0)
        }

        override fun onFlashStateChanged(enabled: Boolean) {
            // Only the true case records cameraInitTime. startRealRecord and takePictureNow
            // subtract that time from the current time to report how long the camera was open
            // before capturing.
            if (enabled) {
                settingController.updateAeLockState()
                cameraInitTime = System.currentTimeMillis()
            }
            // The same flag goes to the permission module whether it is true or false.
            permissionController.setPaused(enabled)
            Logger2.info(TAG, "camera Inited $enabled")
        }

        override fun onMirrorStateChanged(enabled: Boolean) {
            settingController.setFaceGuideVisible(enabled)
        }

        override fun onTouchEvent(e: MotionEvent) {
            settingController.handleBackPressed()
            filterPanelController.closePanel()
        }

        override fun onCaptureStart() {
            exposureController.reapply()
            pureCamera.enableSwipe(settingController.isFaceMakeupEnabled)
            // The panel and alpha updates touch views, so they go through the main-thread handler.
            // The percent is scaled to a fraction, so 60 becomes 0.6f. applyFlashAlpha also copies
            // the enabled flag into touchEnabled.
            uiHandler.post {
                filterPanelController.dismissPanel()
                applyFlashAlpha(SettingModuleConfig.config.isFlashAlphaEnabled(), SettingModuleConfig.config.getFlashAlphaPercent() / 100f)
            }
        }

        override fun onCaptureStop() {
            shutterController.showShutter()
        }

        override fun onTipsChanged(tips: String?, durationMs: Long, show: Boolean) {
            effectHelper.showMessage(tips, durationMs, show)
        }

        override fun onRecordStart() {
            // Kept only the first time. Once the value is non-zero, later record starts leave it
            // unchanged.
            if (AppStateFlags.firstCameraFrame == 0L) {
                AppStateFlags.firstCameraFrame = System.currentTimeMillis()
            }
            shutterController.hidePreview()
            // Turns the torch on only when the skin setting is on. onFragmentInvisible turns it
            // off again.
            if (settingController.isSkinEnabled) {
                pureCamera.setTorchOn(true)
            }
            Logger2.info(TAG, "camera first frame visible")
        }

        override fun onRecordStop() {
            // Ends the recording attempt by taking a photo instead. On the main thread it stops
            // and hides the common panel, tags the capture way as click_icon, and runs doCapture,
            // which follows the same flash rules as tryTakePicture.
            uiHandler.post {
                commonMcController.onStop()
                commonMcController.hidePanel()
                reportController.setCaptureWay("click_icon")
                doCapture()
            }
            // isRecording is cleared at once on the calling thread, before the posted capture
            // runs. Gestures that arrive in between already see recording as finished.
            isRecording = false
            Logger2.info(TAG, "record Fail for short Video")
        }

        override fun onPreviewReady() {
            // Serves as the failure path for recording. The posted part resets the back-camera
            // shutter, hides the panel and shows the record-failed toast. The state reset and
            // stopRecord below run right away, not in the post.
            uiHandler.post {
                if (cameraTypeController.isBackCamera()) {
                    shutterController.clearTouchPoint()
                    shutterController.unlockShutter()
                }
                commonMcController.onStop()
                commonMcController.hidePanel()
                ToastHelper.makeText(FuCore.getCore().context, FuCore.getCore().context.getString(R.string.str_record_failed), Toast.LENGTH_LONG).show()
            }
            isRecording = false
            pureCamera.stopRecord()
            Logger2.info(TAG, "record Fail")
        }
    }

    /**
     * Set only by applyFlashAlpha. It decides whether single taps also reach pureCamera.onGesture.
     */
    private var touchEnabled: Boolean = false
    val gestureListener: GestureBgLayout.GestureBgListener = object : GestureBgLayout.GestureBgListener {
        override fun onSingleTapped(event: MotionEvent?): Boolean {
            // The raw event goes to the backend first, and then handleTouch decides the tap's UI
            // meaning. The method's return value comes only from handleTouch.
            if (touchEnabled && event != null) {
                pureCamera.onGesture(event)
            }
            return handleTouch(event)
        }

        override fun onDoubleTapped() {
            // Passing null means the tap is never forwarded to pureCamera.onTouch. The settings
            // double-click action runs only when nothing consumed the tap and no video is
            // recording.
            if (!handleTouch(null)) {
                if (!isRecording) {
                    settingController.onDoubleClickScreen()
                }
            }
        }

        override fun onScale2(scale: Float) { pureCamera.startZoom(scale) }

        override fun onLongPressed() {
            // Long press does nothing unless touch capture is enabled in settings.
            if (!settingController.isTouchCaptureOn()) {
                return
            }
            if (!permissionController.hasCameraPermissions()) {
                // Without camera permission the permission module is invoked instead of the
                // shutter.
                permissionController.onPagePause()
            } else {
                PoseReporter.setHighlightOn(false)
                filterPanelController.closePanel()
                settingController.handleBackPressed()
                // With permission, it clears highlights, panels and settings first and then
                // attaches the shutter listener, marking the capture way as click_blank.
                shutterController.attachListener()
                reportController.setCaptureWay("click_blank")
            }
        }

        override fun onSwipeLeft() {
            // Short-circuit order matters: handleBackPressed runs only when not recording. If it
            // closes something, the swipe is used up and the filter stays the same.
            if (!isRecording && !settingController.handleBackPressed()) {
                filterPanelController.switchToNextFilter()
            }
        }

        override fun onSwipeRight() {
            if (!isRecording && !settingController.handleBackPressed()) {
                filterPanelController.switchToPreviousFilter()
            }
        }

        override fun onGestureEnd() {
            // On release after a touch-capture gesture, the shutter preview shows again only while
            // a recording is running.
            if (!settingController.isTouchCaptureOn()) {
                return
            }
            if (isRecording) {
                shutterController.showPreview()
            }
        }

        override fun onShowPress2() {}
    }

    /**
     * Set through setBackgroundListener. It is only called when the backend reports preview-ratio
     * event 1, and a null listener is skipped.
     */
    var bgCallback: CameraBg.RefreshListener? = null

    override fun initialize(activity: Activity, rootView: View) {
        // The effect helper is set up with the activity views before any camera callback can reach
        // it. After that come the camera callbacks, gesture routing, the gesture listener and the
        // preview-ratio listener.
        effectHelper.initialize(activity, rootView)
        pureCamera.setCameraCallbacks(cameraListener)
        initGestureRouting()
        pureCamera.setGestureLsn(gestureListener)
        pureCamera.setPreviewRadioListener(object : VERecorder.VEPreviewRadioListener {
            override fun onInfo(radio: VEPreviewRadio?, event: Int) {
                // Only event code 1 triggers the background refresh. Every other code is ignored.
                if (event == 1) {
                    notifyBgCallbackReady()
                }
            }
        })
    }

    private fun notifyBgCallbackReady() {
        bgCallback?.onRefresh()
    }

    override fun clearEffect(type: Int) {
        pureCamera.clearEffect(type)
    }

    override fun applyEffect(effectInfo: IEffectInfo) {
        // Detail type 30 is not applied to the camera. It opens a web page, and rapid repeat
        // clicks are dropped by ClickThrottle.
        if (30 == effectInfo.getDetailType()) {
            if (ClickThrottle.isFastClick()) {
                return
            }
            // The panel is released before the settings lookup. When no GraffitiEntity is
            // configured, the method returns after the release and opens nothing.
            filterPanelController.release()
            val intent = Intent()
            val bundle = Bundle()
            val context = FuCore.getCore().context
            intent.setClass(context, WebJSActivity::class.java)
            val graffitiEntity = TtSettings.getSettings().get(GraffitiEntity::class.java)
            if (graffitiEntity == null) {
                return
            }
            LaunchStatsReporter.updateEnterFrom("style")
            bundle.putString("web_js_activity_arg_page_url", graffitiEntity.url)
            bundle.putString("web_js_project_name", "style")
            intent.putExtras(bundle)
            // The context comes from FuCore, not from the hosting activity. Starting an activity
            // from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return
        }
        // The remembered id is re-sent with type 4 each time smart beauty updates. -1 means none
        // has been chosen.
        if (4 == effectInfo.getDetailType()) {
            selectedResourceId = effectInfo.getResourceId()
        }
        // Every non-30 effect reaches the backend, including type 4 after its id has been
        // remembered.
        pureCamera.applyEffect(effectInfo)
    }

    /**
     * Ratio 0 uses the full parent width (-1 is MATCH_PARENT) with the content height, offset by
     * topHeight. Ratio 2 takes its height from the cached screen width, e.g. 1080 gives 1080 *
     * 4 / 3 = 1440. Ratios 1 and 3 take the content view height, so ratioValue affects only ratio
     * 2.
     */
    override fun configureCapture(ratio: Int, topHeight: Int, bottomHeight: Int, force: Boolean, immediate: Boolean) {
        // In the full-screen case topHeight sets the margin directly. The other ratios take their
        // margins from cameraBgController and use topHeight only for the effect helper below.
        if (ratio == 0) {
            val contentHeight = cameraBgController.getContentViewHeight()
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentHeight)
            params.topMargin = topHeight
            pureCamera.setPreviewLayoutParams(ratio, params, force)
        } else {
            var ratioValue: Double = 1.0
            ratioValue = when (ratio) {
                1 -> 4.0 / 3.0
                2 -> 4.0 / 3.0
                3 -> 16.0 / 9.0
                else -> 1.0
            }
            val width = ScreenUtils.getCachedScreenWidth()
            val height: Int
            if (ratio == 2) {
                height = (width.toDouble() * ratioValue).toInt()
            } else {
                height = cameraBgController.getContentViewHeight()
            }
            val params = RelativeLayout.LayoutParams(width, height)
            // Ratio 2 pulls the preview up by the top bar height. For example, a target top of 300
            // and a bar height of 120 give a top margin of 180. Other ratios use the target top
            // unchanged.
            val offset = if (ratio == 2) CameraBgView.TOP_BAR_HEIGHT else 0
            params.topMargin = cameraBgController.getTargetRectTopHeight() - offset
            params.bottomMargin = cameraBgController.getTargetRectBottomHeight()
            pureCamera.setPreviewLayoutParams(ratio, params, force)
            // With immediate set and ratio 3, the same params are applied a second time through
            // the overload that takes no force flag.
            if (immediate && ratio == 3) {
                pureCamera.setPreviewLayoutParams(ratio, params)
            }
        }
        // The helper learns whether the preview is full screen (ratio 0) so it can place its own
        // views within the given top and bottom heights.
        effectHelper.updateLayoutMargins(ratio == 0, topHeight, bottomHeight)
    }

    override fun onFragmentInvisible(visibleFragment: FuFragment?) {
        // Pausing receives the fragment now in front, which may be null.
        pureCamera.pauseCamera(visibleFragment)
        // The torch goes off whenever the skin setting is on. Without that setting, it goes off
        // only if the flash setting is on.
        if (!settingController.isSkinEnabled) {
            if (settingController.isFlashOn()) {
                pureCamera.setTorchOn(false)
            }
        } else {
            pureCamera.setTorchOn(false)
        }
        // A recording in progress is stopped through stopRecord, so its result still arrives
        // through recordCallback. After that the shutter controller is updated.
        if (isRecording) {
            stopRecord()
            shutterController.isTimerRunning()
            shutterController.startRecording()
        }
        // Both flags are reset whether or not anything was running. A capture left in flight would
        // otherwise keep tryTakePicture and switchCamera blocked when the page comes back.
        isRecording = false
        isCapturing = false
        // Stops any countdown that tryStartRecord or tryTakePicture started while the page was
        // visible.
        effectHelper.stopCountdown()
    }

    override fun pauseCamera() {
        effectHelper.stopCountdown()
        commonMcController.disableTouch()
    }

    override fun onFragmentVisible() {
        // Resumes with the facing reported by cameraTypeController. The torch comes back on only
        // for the skin setting, matching onFragmentInvisible.
        pureCamera.resumeCamera(cameraTypeController.isFrontCamera())
        if (settingController.isSkinEnabled) {
            pureCamera.setTorchOn(true)
        }
        effectHelper.setCompositionVisible(true)
    }

    override fun setCompositionVisible(visible: Boolean) {
        effectHelper.setCompositionVisible(visible)
    }

    override fun switchCamera() {
        // Switching is refused within 800 ms of the last finished capture and while a photo is in
        // flight.
        if (canTriggerShutter()) {
            if (isCapturing) {
                return
            }
            Logger2.info(TAG, "switch camera")
            pureCamera.switchMirror()
        }
    }

    override fun dispatchTouch(event: MotionEvent) {
        pureCamera.onTouch(event)
    }

    override fun exitTimeLapse() {
        pureCamera.stopPreview()
    }

    override fun applyStoredLevel(type: Int, resourceId: Long) {
        pureCamera.applyStoredLevel(type, resourceId)
    }

    override fun setBrightness(value: Float, level: Int) {
        pureCamera.setIntensity(value, level)
    }

    override fun resetTimeLapse() {
        pureCamera.release()
    }

    override fun setFlashEnabled(isEnabled: Boolean) {
        pureCamera.setFlashOn(isEnabled)
    }

    /**
     * Returns the backend's isFrontFacing value unchanged, and that value may be null.
     */
    override fun getCaptureState(): Boolean? {
        return pureCamera.isFrontFacing()
    }

    override fun resumePreview() {
        pureCamera.resumePreview()
    }

    override fun openCamera() {
        pureCamera.openCamera()
    }

    override fun getPreviewSize(): Pair<Int, Int> {
        return pureCamera.getPreviewLayoutSize()
    }

    /**
     * isRecording becomes true only in startRealRecord. It is cleared by onRecordStop,
     * onPreviewReady, a successful recordCallback and onFragmentInvisible.
     */
    var isRecording: Boolean = false
    /**
     * isCapturing becomes true only in tryTakePicture. It is cleared by the EffectListener's
     * onEffectChanged and onReset, and by onFragmentInvisible.
     */
    var isCapturing: Boolean = false

    /**
     * Starts recording when everything allows it. It returns true only when
     * recording began right away. It returns false when a countdown was started instead, and on
     * every rejection path.
     */
    override fun tryStartRecord(): Boolean {
        if (isRecording) {
            return false
        } else if (!permissionController.hasCameraPermissions()) {
            shutterController.showPreview()
            permissionController.onPagePause()
            Logger2.info(TAG, "startRecord but has no audio permission")
            return false
        } else if (!canTriggerShutter()) {
            shutterController.showPreview()
            Logger2.info(TAG, "startRecord but camera is not ready")
        } else if (commonMcController.isPageVisible()) {
            // Recording also needs the filter panel not to be playing and the backend to report
            // that it can capture.
            if (filterPanelController.isPlaying() || !pureCamera.canCapture()) {
                shutterController.showPreview()
                Logger2.info(TAG, "startRecord but camera is not ready")
            } else {
                // Each suspend is followed straight away by its resume, and the same holds for the
                // deep-link pause and resume.
                userGuideController.suspend()
                userGuideController.resume()
                deepLinkController.onPause()
                deepLinkController.onResume()
                // When the panel is available it is closed and the shutter enabled. Panel
                // animation is turned on when the grid is visible or the front camera is active.
                if (filterPanelController.isAvailable()) {
                    filterPanelController.closePanel()
                    shutterController.enableShutter()
                    filterPanelController.setAnimating(cameraBgController.isGridVisible() || cameraTypeController.isFrontCamera())
                } else {
                    ReportConfig.getInstance().stringValue = ""
                }
                settingController.handleBackPressed()
                commonMcController.showPanel()
                filterPanelController.scrollToTop()
                filterPanelController.setHighlighted(false)
                commonMcController.onStart()
                settingController.setFlashVisible(false)
                shutterController.clearTouchPoint()
                // The countdown applies only on the back camera. The front camera records at once
                // even when a countdown is set.
                if (cameraTypeController.isBackCamera()) {
                    if (settingController.getCountdownSeconds() != 0) {
                        commonMcController.enableTouch()
                        // For example, with a 3-second countdown on the back camera, this returns
                        // false now and startRealRecord runs when the countdown ends. Touch stays
                        // enabled until then.
                        effectHelper.startCountdown(settingController.getCountdownSeconds(), object : SmartBeautyController.CountdownEndListener {
                            override fun end() {
                                commonMcController.disableTouch()
                                startRealRecord()
                                shutterController.stopTimer()
                            }
                        })
                        return false
                    }
                }
                startRealRecord()
                return true
            }
        } else {
            shutterController.showPreview()
            Logger2.info(TAG, "startRecord but camera is not ready")
            return false
        }
        return false
    }

    private fun startRealRecord() {
        // With flash on, the back camera always lights the torch. The front camera lights it only
        // when isPortrait is true.
        if (settingController.isFlashOn()) {
            if (settingController.isFrontCamera()) {
                if (isPortrait()) {
                    pureCamera.setTorchOn(true)
                }
            } else {
                pureCamera.setTorchOn(true)
            }
        }
        // The flag is set before the backend starts, so gestures during start-up already see a
        // recording in progress.
        isRecording = true
        // cameraInitTime is 0 until onFlashStateChanged(true) has run. Until then the reported
        // value equals the raw current time.
        reportController.setOpenCaptureTime(System.currentTimeMillis() - cameraInitTime)
        reportController.reportCapture(2)
        Logger2.info(TAG, "realStartRecord")
        effectHelper.setCompositionVisible(false)
        // When the shutter controller holds a touch point, its two values are passed to
        // startRecording. Otherwise the overload without them is used.
        val directionPair = shutterController.getTouchPoint()
        if (directionPair == null) {
            pureCamera.startRecording(recordCallback)
        } else {
            pureCamera.startRecording(recordCallback, directionPair.first, directionPair.second)
        }
    }

    override fun showTips() {
        filterPanelController.resume()
    }

    override fun lockFocus() {
        effectHelper.onDestroy()
    }

    override fun onSwitchCamera() {
        pureCamera.resetFocus()
    }

    var cameraInitTime: Long = 0

    /**
     * This is the photo path. It runs only when the 800 ms window has passed, no capture is in
     * flight, the page is visible, the camera can capture, and nothing is playing.
     */
    override fun tryTakePicture(): Boolean {
        if (canTriggerShutter() && !isCapturing && commonMcController.isPageVisible()
            && !filterPanelController.isPlaying() && pureCamera.isPreviewing()) {
            // The flag is set first, so a second tap during a countdown or the flash delay fails
            // the isCapturing check.
            isCapturing = true
            userGuideController.suspend()
            userGuideController.resume()
            deepLinkController.onPause()
            deepLinkController.onResume()
            commonMcController.onStart()
            settingController.handleBackPressed()
            filterPanelController.setHighlighted(false)
            // The panel closes only when it is available and the HQ hint is not showing. Every
            // other case clears the ReportConfig string.
            if (filterPanelController.isAvailable()) {
                if (!settingController.shouldShowHqHint()) {
                    filterPanelController.closePanel()
                    shutterController.enableShutter()
                    filterPanelController.setAnimating(true)
                } else {
                    ReportConfig.getInstance().stringValue = ""
                }
            } else {
                ReportConfig.getInstance().stringValue = ""
            }
            reportController.setIso(getRecordReportTag())
            // Unlike recording, the photo countdown applies to both cameras.
            if (settingController.getCountdownSeconds() != 0) {
                commonMcController.enableTouch()
                effectHelper.startCountdown(settingController.getCountdownSeconds(), object : SmartBeautyController.CountdownEndListener {
                    override fun end() {
                        commonMcController.disableTouch()
                        doCapture()
                    }
                })
            } else {
                doCapture()
            }
            // These duration reports run and true is returned even when the capture waits on a
            // countdown.
            DataReporter.getInstance().reportLooksDuration(1, false)
            DataReporter.getInstance().reportPoseDuration(1)
            return true
        }
        Logger2.info(TAG, "take picture but camera is not ready")
        return false
    }

    private fun doCapture() {
        // Without flash the picture is taken at once, with no torch and no delay.
        if (!settingController.isFlashOn()) {
            takePictureNow()
            return
        }
        Logger2.info(TAG, "open light when capture")
        var flashEnabled = false
        // Delay before the picture, by branch: 1000 ms when isPortrait holds, 500 ms in the other
        // strategy branch, 200 ms with the flash mode set on, and 1000 ms with the torch. The
        // torch needs this time to light the scene before the frame is taken.
        var capDelay: Long = 500
        if (settingController.isFrontCamera()) {
            if (isPortrait()) {
                pureCamera.setTorchOn(true)
                capDelay = 1000
            } else {
                // flashEnabled is true only in the front-camera branch where isPortrait is false.
                // That is the only case that sets up and resets the effect helper's preview around
                // the shot.
                flashEnabled = true
                val setting = TtSettings.getSettings().get(SwitchSettingsEntity::class.java)
                // A missing settings entity counts as not disabled, so the torch turns on.
                if (setting == null || !setting.isDisEnableFlashStrategy) {
                    pureCamera.setTorchOn(true)
                }
                capDelay = 500
            }
        } else if (settingController.isFaceSlimEnabled) {
            pureCamera.setFlashOn(true)
            capDelay = 200
        } else {
            pureCamera.setTorchOn(true)
            capDelay = 1000
        }
        if (flashEnabled) {
            // The activity is dereferenced with !!, so this throws if the activity is null at this
            // point.
            effectHelper.setupPreview(commonMcController.getActivity()!!)
        }
        // The picture is skipped when the activity is gone by the time the delay ends.
        uiHandler.postDelayed({
            val activity = commonMcController.getActivity()
            if (activity != null) {
                takePictureNow()
                if (flashEnabled) {
                    effectHelper.resetPreview(activity)
                }
            }
        }, capDelay)
    }

    private fun takePictureNow() {
        effectHelper.attachCaptureView()
        // isFaceSlimEnabled decides both the first CaptureConfig flag and the fade animation. The
        // same value is passed to HqTakePictureHelper and queueSave.
        val torchOnCapture = settingController.isFaceSlimEnabled
        if (torchOnCapture) {
            PictureDecorateFragment()
            if (!settingController.shouldShowHqHint()) {
                // The fade plays only when the HQ hint is not showing.
                animateCaptureFade()
            }
        }
        val faceCount = FaceInfoManager.getFaceCount()
        // Whether to queue the frame for saving depends on the current face count and the camera
        // facing.
        val shouldSave = UploadInfoManager.shouldSkipFrame(faceCount, settingController.isFrontCamera())
        val mirrored = settingController.isMirrorEnabled
        val hqCapture = settingController.shouldShowHqHint()
        // The arguments are, in order: the face-slim flag, mirroring, whether to queue a save, and
        // HQ mode.
        val captureConfig = CaptureConfig(torchOnCapture, mirrored, shouldSave, hqCapture)
        // start marks the moment the capture request is made. The success callback subtracts it to
        // report save time and log the cost.
        val start = System.currentTimeMillis()
        reportController.setOpenCaptureTime(System.currentTimeMillis() - cameraInitTime)
        Logger2.info(TAG, "real start take picture")
        pureCamera.startCapture(captureConfig, object : EffectListener {
            // On success the torch is turned off if flash is on, the face coverage of the preview
            // is measured, and layout and mode data are copied onto the result before the bridge
            // receives it.
            override fun onEffectChanged(result: CaptureResult) {
                filterPanelController.pause()
                reportController.setSaveTime(System.currentTimeMillis() - start)
                Logger2.info(TAG, "take picture cost " + (System.currentTimeMillis() - start))
                if (settingController.isFlashOn()) {
                    pureCamera.setTorchOn(false)
                }
                // Face rectangles are mapped to the preview bitmap size. The coverage ratio of
                // that same size goes to the reporter and is stored in result.coverage. The
                // preview is dereferenced with !!, so a null preview throws here.
                val rects = FaceInfoManager.mapFaceRects(result.preview!!.width, result.preview!!.height)
                val proportion = RectCoverage.coverageRatio(rects, result.preview!!.width, result.preview!!.height)
                reportController.setFaceProportion(proportion)
                result.cameraRatio = settingController.cameraMode
                result.targetRectTopHeight = cameraBgController.getTargetRectTopHeight()
                result.targetRectBottomHeight = cameraBgController.getTargetRectBottomHeight()
                result.coverage = proportion
                result.ratioMode = settingController.gridRatio
                result.contentViewHeight = cameraBgController.getContentViewHeight()
                bridgeController.onPicComposeFinish(true, result)
                HqTakePictureHelper.setBitmapSize(result.preview!!.width, result.preview!!.height)
                HqTakePictureHelper.recordCapture(torchOnCapture, result.timestamp)
                // Only frames chosen above are queued. Each one gets a fresh random UUID and the
                // current time.
                if (shouldSave) {
                    UploadInfoManager.queueSave(result.preview, result.orientation, UUID.randomUUID().toString(), System.currentTimeMillis(), torchOnCapture)
                }
                // Resetting lastActionTime starts a new 800 ms window in which canTriggerShutter
                // returns false.
                isCapturing = false
                lastActionTime = SystemClock.uptimeMillis()
                reportController.unlockCaptureWay()
                reportController.reportCapture(1)
                Logger2.info(TAG, "take picture end success")
            }

            override fun onReset() {
                // On failure the bridge is told with false and no result. The flags and timer are
                // reset as on success, but no capture report is sent.
                bridgeController.onPicComposeFinish(false, null)
                isCapturing = false
                lastActionTime = SystemClock.uptimeMillis()
                reportController.unlockCaptureWay()
                Logger2.info(TAG, "take picture end fail")
            }
        })
    }

    override fun setItemLevel(itemId: Long, level: Int) {
        pureCamera.setItemLevel(itemId, level)
    }

    override fun setTouchEnabled(isEnabled: Boolean) {
        // Forwards the flag to setTorchOn.
        pureCamera.setTorchOn(isEnabled)
    }

    override fun enableRecord() {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun getCurrentMode(): Int {
        return pureCamera.getCameraId()
    }

    override fun isVideoRecording(): Boolean {
        return isRecording
    }

    override fun hideTips() {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun onTakePhoto() {
        pureCamera.stopRecord()
    }

    override fun isPortrait(): Boolean {
        val settings = TtSettings.getSettings()
        // A missing settings entity counts as false.
        val cannotUseFlash = settings.get(SwitchSettingsEntity::class.java)?.isDisEnableFlashStrategy ?: false
        Logger2.info(TAG, "isDisEnableFlashStrategy : $cannotUseFlash")
        // When the setting disables the flash strategy, only the device flag decides. Otherwise,
        // API 24 or higher with a front camera that has a flash unit also yields true.
        if (cannotUseFlash) {
            return SvrDeviceInfo.instance.isSvrDevice
        }
        val portrait = SvrDeviceInfo.instance.isSvrDevice
        return portrait || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && pureCamera.hasFrontFlash())
    }

    override fun setZoomRatio(ratio: Float) {
        pureCamera.setGlobalIntensity(ratio)
    }

    /**
     * Always returns true. The other methods here read the facing from cameraTypeController or
     * settingController instead.
     */
    override fun isFrontCamera(): Boolean = true

    // true while the beauty panel's compare button is held: the preview shows the original
    override fun onEffectToggled(showOriginal: Boolean) {
        pureCamera.enableEffect(!showOriginal)
    }

    override fun toggleGrid() {
        pureCamera.switchFlash()
    }

    override fun setBackgroundListener(listener: CameraBg.RefreshListener) {
        bgCallback = listener
    }

    override fun applyFlashAlpha(enabled: Boolean, alpha: Float) {
        // The enabled flag is kept as touchEnabled, which decides whether single taps are
        // forwarded to pureCamera.onGesture.
        touchEnabled = enabled
        pureCamera.setEffectStrength(enabled, alpha)
    }

    /**
     * Order matters: dismissing open settings, or a true closePanel, consumes the tap before any
     * shutter action. On the back camera an idle tap starts recording; during recording it stops
     * only while the shutter timer runs. On the front camera an idle tap takes a photo.
     */
    private fun handleTouch(touchEvent: MotionEvent?): Boolean {
        // closePanel runs only when handleBackPressed returned false.
        var handled = settingController.handleBackPressed() || filterPanelController.closePanel()
        if (!handled) {
            if (settingController.isTouchCaptureOn()) {
                reportController.setCaptureWay("click_blank")
                if (cameraTypeController.isBackCamera()) {
                    if (!isRecording) {
                        // Both this class's flag and the shutter controller's own recording state
                        // must be idle before a tap starts recording.
                        if (!shutterController.isRecording()) {
                            // stopTimer is called only when recording began at once. After a
                            // countdown, the countdown end listener calls it.
                            if (tryStartRecord()) {
                                shutterController.stopTimer()
                            }
                        }
                    } else if (shutterController.isTimerRunning()) {
                        stopRecord()
                    }
                } else if (!isRecording) {
                    tryTakePicture()
                }
                // With touch capture on, the tap counts as handled even when every gate inside
                // rejected it, so it never reaches onTouch or the exposure controller.
                handled = true
            }
            if (!handled) {
                if (touchEvent != null) {
                    pureCamera.onTouch(touchEvent)
                }
            }
        }
        if (!handled) {
            // A tap that nothing consumed starts the exposure controller.
            exposureController.start()
        }
        return handled
    }

    override fun stopRecord() {
        reportController.setIso(getRecordReportTag())
        if (settingController.isFlashOn()) {
            pureCamera.setTorchOn(false)
        }
        pureCamera.stopRecording(cameraTypeController.isBackCamera())
        // The timer starts when recording stops, so recordCallback measures only the time from the
        // stop until the result arrives.
        recordStartTime = System.currentTimeMillis()
    }

    private fun getRecordReportTag(): String {
        // Always returns an empty string, so setIso receives an empty value in both the photo and
        // video paths.
        return ""
    }

    var recordStartTime: Long = 0

    private val recordCallback: RecordCallback = object : RecordCallback {
        override fun onStatusChanged(result: CameraEffect) {
            // A failed result goes through the same reset as onPreviewReady: a toast, cleared
            // flags and a backend stopRecord.
            if (!result.success) {
                cameraListener.onPreviewReady()
                return
            }
            reportController.setSceneMode(result.frameCount)
            filterPanelController.pause()
            reportController.setCostTime(System.currentTimeMillis() - recordStartTime)
            Logger2.info(TAG, "record video cost :" + (System.currentTimeMillis() - recordStartTime))
            isRecording = false
            // Resetting here starts the 800 ms shutter cooldown after a finished video.
            lastActionTime = SystemClock.uptimeMillis()
            result.cameraRatio = settingController.cameraMode
            result.targetRectTopHeight = cameraBgController.getTargetRectTopHeight()
            result.targetRectBottomHeight = cameraBgController.getTargetRectBottomHeight()
            // The selected id stored under 15 is written into result.duration before the result is
            // handed to the shutter controller.
            val selectedId = SelectedFilterStorage.getInstance().getSelectedId(15)
            result.duration = selectedId
            result.contentViewHeight = cameraBgController.getContentViewHeight()
            shutterController.setRecordResult(result)
            reportController.reportVideoStop()
            Logger2.info(TAG, "record end success : ${result.success}")
            reportController.unlockCaptureWay()
        }
    }

    fun getPureCamera(): CameraListener = pureCamera

    // Shutter actions are ignored within 800 ms of the last finished capture
    fun canTriggerShutter(): Boolean {
        // For example, with lastActionTime at 10000, a call at 10800 gives 800, which is not above
        // 800, so false. A call at 10801 gives true.
        return SystemClock.uptimeMillis() - lastActionTime > 800
    }

    private fun animateCaptureFade() {
        // A single value makes the animator run from 0 to 1 over 200 ms, so the applied alpha
        // falls from 1 to 0.
        val mAnimStart = ValueAnimator.ofFloat(1f)
        mAnimStart.duration = 200
        mAnimStart.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val valueAlpha = animation.animatedValue as Float
                commonMcController.setAlpha(1 - valueAlpha)
            }
        })
        mAnimStart.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Alpha is restored and the panel shown only if the activity still exists when the
                // animation ends.
                if (commonMcController.getActivity() != null) {
                    commonMcController.showPanel()
                    commonMcController.setAlpha(1f)
                }
            }
        })
        mAnimStart.start()
    }

    override fun concatVideos(): Array<String?>? {
        return pureCamera.concatVideos()
    }

    private fun initGestureRouting() {}

}
