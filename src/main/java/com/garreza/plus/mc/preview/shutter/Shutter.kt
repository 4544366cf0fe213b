/*
 * Shutter implements ShutterController by forwarding nearly every call to a ShutterModule that
 * attachView builds over the root view. Most forwards use a nullable reference and do nothing
 * before attachView, but the calls that use !! throw instead. Two listener objects handed to the
 * module carry button events back out to the camera, setting, bridge, report, panel and background
 * controllers. The shared state is lastClickTime, which sets a 1000 ms debounce window, plus
 * recordCancelPending and lastPosition. canUse shows a confirmation dialog whose nested listener
 * classes call back into this Shutter.
 */
package com.garreza.plus.mc.preview.shutter

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.View
import com.garreza.plus.R
import com.garreza.plus.mc.preview.background.CameraBgController
import com.garreza.plus.mc.preview.bridge.BridgeController
import com.garreza.plus.mc.preview.business.BusinessFilterController
import com.garreza.plus.mc.preview.camera.CameraApiController
import com.garreza.plus.mc.preview.cameratype.CameraTypeController
import com.garreza.plus.mc.preview.di.CommonMcController
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController
import com.garreza.plus.mc.preview.report.ShotReporter
import com.garreza.plus.mc.preview.setting.SettingController
import com.garreza.plus.mc.preview.shutter.module.ShutterButton
import com.garreza.plus.mc.preview.shutter.module.ShutterModule
import com.garreza.plus.uimodule.widget.ConfirmDialog
import com.garreza.sweet.plugin.camera.capture.config.CameraEffect
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 快门 对应[ShutterController]
 */
class Shutter @Inject constructor() : ShutterController {

    /**
     * Field-injected after construction, and each lateinit throws if read first, so no override
     * below may run before injection completes.
     */
    @Inject
    @Singleton
    lateinit var businessFilterController: BusinessFilterController

    @Inject
    @Singleton
    lateinit var cameraApiController: CameraApiController

    @Inject
    @Singleton
    lateinit var settingController: SettingController

    @Inject
    @Singleton
    lateinit var filterPanelController: FilterPanelController

    @Inject
    @Singleton
    lateinit var reportController: ShotReporter

    @Inject
    @Singleton
    lateinit var commonMcController: CommonMcController

    @Inject
    @Singleton
    lateinit var bridgeController: BridgeController

    @Inject
    @Singleton
    lateinit var cameraTypeController: CameraTypeController

    @Inject
    @Singleton
    lateinit var cameraBgController: CameraBgController

    /**
     * Null until attachView runs, and replaced by a fresh module on each attachView call.
     */
    var shutterBtnController: ShutterModule? = null
    /**
     * Epoch milliseconds, written by onLayoutChanged, onLongPhotoCapture and onLongVideoContinue
     * and read by isTimerRunning and onLongVideoBegin against a 1000 ms window.
     */
    var lastClickTime = 0L
    /**
     * Keeps the last dialog shown by canUse so the next canUse can cancel it before building
     * another, leaving at most one on screen.
     */
    var longVideoCancelDialog: ConfirmDialog? = null
    /**
     * Set by onLongVideoBegin when the grid is visible, cleared in setRecordResult's grid branch,
     * and exposed through isPaused.
     */
    var recordCancelPending = false
    /**
     * Last value from onLongVideoProgress, sent with the section report in onEffectSelected.
     */
    var lastPosition = 0

    override fun attachView(rootView: View) {
        // Both listener properties are initialized during construction, so they are already
        // non-null when passed here.
        shutterBtnController = ShutterModule(rootView, 0, cameraApiController)
        shutterBtnController!!.setShutterListeners(shutterButtonListener, shutterButtonCallback)
    }

    override fun hidePreview() {
        shutterBtnController?.setClickableFlag(true)
    }

    override fun showShutter() {
        shutterBtnController?.setClickableFlag(false)
    }

    override fun setAlpha(alpha: Float) {
        shutterBtnController?.setAlpha(alpha)
    }

    override fun hideShutter() {
        shutterBtnController?.dismiss()
        shutterBtnController?.setRecording(false)
        shutterBtnController?.clearListeners()
    }

    override fun enableShutter() {
        shutterBtnController?.enable()
        // Only on the back camera while the module reports recording does it reassert recording
        // and focus; the !! throws if attachView never ran.
        if (cameraTypeController.isBackCamera()) {
            if (shutterBtnController!!.isRecording()) {
                shutterBtnController?.setRecording(true)
                shutterBtnController?.focus()
            }
        }
    }

    override fun disableShutter() {
        shutterBtnController?.setBottomMargin(1002)
    }

    override fun startTimer() {
        shutterBtnController?.setBottomMargin(1003)
    }

    override fun setOrientation(orientation: Int) {
        shutterBtnController?.setMode(orientation)
        // pauseRecording runs only when the filter panel reports it is unavailable.
        if (!filterPanelController.isAvailable()) pauseRecording()
    }

    /**
     * Unlike most overrides, this throws before attachView instead of returning a default.
     */
    override fun getHeight(): Int = shutterBtnController!!.getViewHeight()

    override fun attachListener() {
        shutterBtnController?.unlock()
    }

    override fun showPreview() {
        shutterBtnController?.releasePress()
    }

    override fun enableFlash() {
        shutterBtnController?.apply {
            setVisibility(View.GONE)
            setRecording(false)
        }
    }

    override fun stopTimer() {
        shutterBtnController?.setVisibility(View.VISIBLE)
    }

    override fun onLayoutChanged() {
        shutterBtnController?.animateIn()
        // Starts the debounce window that isTimerRunning checks.
        lastClickTime = System.currentTimeMillis()
    }

    /**
     * Inside the window it returns false and does nothing else; for example, lastClickTime 5000
     * with now 5400 gives 400 < 1000 and false, while now 6200 shows tips, notifies the setting
     * controller and returns true.
     */
    override fun isTimerRunning(): Boolean {
        if ((System.currentTimeMillis() - lastClickTime) < 1000) return false
        cameraApiController.showTips()
        shutterBtnController?.showTip()
        settingController.onRecordStart()
        return true
    }

    override fun reset() {
        shutterBtnController?.updateState()
    }

    override fun lockShutter() {
        shutterBtnController?.lockShutter()
    }

    /**
     * Front camera results go straight to the bridge, back camera results go to the module while
     * the grid is hidden, and they go to the bridge plus unlock while the grid is visible.
     */
    override fun setRecordResult(result: CameraEffect) {
        if (cameraTypeController.isBackCamera()) {
            if (cameraBgController.isGridVisible().not()) {
                shutterBtnController?.setCameraListener(result)
            } else {
                bridgeController.onVideoComposeFinish(result)
                // Posting to the main looper runs unlockShutter on the main thread later, so
                // recordCancelPending is cleared before the unlock happens.
                Handler(Looper.getMainLooper()).post {
                    unlockShutter()
                }
                recordCancelPending = false
            }
        } else {
            bridgeController.onVideoComposeFinish(result)
        }
    }

    /**
     * Same three steps as the non-debounced branch of isTimerRunning.
     */
    override fun startRecording() {
        cameraApiController.showTips()
        shutterBtnController?.showTip()
        settingController.onRecordStart()
    }

    override fun stopRecording() {
        shutterBtnController?.resetState()
    }

    /**
     * Answers from the module's isRecording and throws if no module is attached.
     */
    override fun isLocked(): Boolean {
        return shutterBtnController!!.isRecording()
    }

    override fun unlockShutter() {
        shutterBtnController?.attachListener()
        settingController.onRecordStop()
    }

    /**
     * Returns true and shows the dialog only on the back camera while the module is recording;
     * every other case returns false without a dialog.
     */
    override fun canUse(context: Context): Boolean {
        if (cameraTypeController.isBackCamera()) {
            if (shutterBtnController!!.isRecording()) {
                longVideoCancelDialog?.cancel()
                longVideoCancelDialog = ConfirmDialog(context).apply {
                    setTitleText(context.getString(R.string.str_long_video_cancel_record))
                    setConfirmText(context.getString(R.string.str_ok))
                    // Each listener receives the dialog and this Shutter so it can close the one
                    // and act on the other.
                    setCancelListener(DialogCancelListener(this, this@Shutter, context))
                    setConfirmListener(CancelRecordConfirmListener(this, this@Shutter, context))
                    // Touches outside do not close it, so the user must pick one of its buttons.
                    setCanceledOnTouchOutside(false)
                    show()
                }
                return true
            }
        }
        return false
    }

    override fun getTouchPoint(): Pair<Int, Int>? {
        return shutterBtnController?.getSize()
    }

    override fun clearTouchPoint() {
        shutterBtnController?.clearListeners()
    }

    /**
     * Reads the module's isOpen and yields false with no module; onLongVideoContinue relies on
     * this to skip starting twice.
     */
    override fun isRecording(): Boolean {
        return shutterBtnController?.isOpen() ?: false
    }

    override fun isPaused(): Boolean {
        return recordCancelPending
    }

    override fun pauseRecording() {
        shutterBtnController?.showShutter()
    }

    override fun isReady(): Boolean {
        return shutterBtnController?.isLocked() ?: false
    }

    /**
     * Capture way is recorded before each attempt; when tryStartRecord fails the module is reset
     * with 1002 and unlockCaptureWay is called.
     */
    val shutterButtonListener = object : ShutterButton.ShutterNormalVideoListener {
        override fun onNormalVideoStart() {
            reportController.setCaptureWay("click_icon")
            if (cameraApiController.tryStartRecord().not()) {
                shutterBtnController!!.reset(1002)
                reportController.unlockCaptureWay()
            }
        }

        override fun onNormalVideoStop() {
            cameraApiController.stopRecord()
            shutterBtnController!!.reset(1002)
        }

        // Fixed at false, so the module is never told this listener is busy.
        override fun isNormalVideoBusy(): Boolean {
            return false
        }

        override fun onNormalVideoClick() {
            reportController.setCaptureWay("click_icon")
            cameraApiController.tryTakePicture()
        }
    }

    val shutterButtonCallback = object : ShutterButton.ShutterLongVideoListener {
        override fun onLongVideoCancel() {
            shutterBtnController?.startCountdown()
        }

        override fun onLongVideoFinish() {
            settingController.onRecordStart()
            shutterBtnController?.hideTip()
        }

        // The !! on duration throws without a module, even though later calls here are null-safe.
        // The result gets the module's duration and the background's target rect top height before
        // it goes to the bridge, and the report uses state 0 when the module is absent.
        override fun onEffectSelected(result: CameraEffect) {
            settingController.onRecordStop()
            val lastStyleId = shutterBtnController!!.duration
            result.duration = lastStyleId
            result.targetRectTopHeight = cameraBgController.getTargetRectTopHeight()
            bridgeController.onVideoComposeFinish(result)
            cameraApiController.setCompositionVisible(false)
            reportController.reportLongVideoSection(
                    shutterBtnController?.getState() ?: 0, lastPosition)
            shutterBtnController?.attachListener()
        }

        override fun onLongVideoReady() {}

        override fun onLongVideoStopRequested(stop: Boolean) {}

        // On failure it resets and returns early without hiding the shutter or stamping the time.
        // On success the stamp makes onLongVideoBegin ignore calls for the next 1000 ms.
        override fun onLongPhotoCapture() {
            reportController.setCaptureWay("click_icon")
            if (cameraApiController.tryStartRecord().not()) {
                reportController.unlockCaptureWay()
                shutterBtnController!!.reset(1002)
                return
            }

            shutterBtnController!!.hideShutter()
            lastClickTime = System.currentTimeMillis()
        }

        override fun onLongVideoBegin() {
            // For example, a capture stamped at 20000 followed by begin at 20700 gives 700 < 1000,
            // so the call is dropped.
            if (System.currentTimeMillis() - lastClickTime < 1000) return

            // With the grid visible, only the pending flag is set; stopRecord below runs in both
            // branches.
            if (!cameraBgController.isGridVisible()) {
                cameraApiController.showTips()
                businessFilterController.showEffectTips()
                shutterBtnController?.showTip()
                settingController.onRecordStart()
                cameraApiController.setCompositionVisible(true)
            } else {
                recordCancelPending = true
            }
            cameraApiController.stopRecord()
        }

        // A failed tryStartRecord returns without enabling the shutter or restamping
        // lastClickTime.
        override fun onLongVideoContinue() {
            if (isRecording()) return
            reportController.setCaptureWay("click_icon")
            if (cameraApiController.tryStartRecord().not()) return
            shutterBtnController?.enableShutter()
            lastClickTime = System.currentTimeMillis()
        }

        override fun onLongVideoSave() {}

        override fun onLongVideoDiscard() {
            reportController.reportDeleteLongVideo()
            shutterBtnController?.disableShutter()
            // The comparison treats a null module as not recording, so the common controller and
            // setting cleanup still run.
            if (shutterBtnController?.isRecording() != true) {
                shutterBtnController?.attachListener()
                commonMcController.hidePanel()
                commonMcController.onStop()
                settingController.onRecordStop()
            }
        }

        override fun onLongVideoProgress(progress: Int) {
            lastPosition = progress
        }

        // Does nothing while the grid is visible.
        override fun onLongVideoPrepare() {
            if (cameraBgController.isGridVisible().not()) {
                shutterBtnController?.unlockShutter()
                filterPanelController.hideBarButtons()
                settingController.onRecordStop()
            }
        }
    }

    /**
     * Only cancels the dialog it was built with.
     */
    class DialogCancelListener(private val dialog: ConfirmDialog, private val shutter: Shutter, private val context: Context) : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    /**
     * Confirming pauses the camera, unlocks the shutter (which reattaches listeners and notifies
     * the setting controller), stops and hides the common panel, and then closes the dialog.
     */
    class CancelRecordConfirmListener(private val dialog: ConfirmDialog,
                                      private val shutter: Shutter, private val context: Context) : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            shutter.cameraApiController.pauseCamera()
            shutter.unlockShutter()
            shutter.commonMcController.onStop()
            shutter.commonMcController.hidePanel()
            dialog.cancel()
        }
    }
}
