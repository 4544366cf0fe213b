/*
 * CommonMc coordinates the preview page by holding the host fragment, a set of injected
 * controllers and a few flags, and passing each lifecycle, visibility, key and alpha call on to
 * those controllers in a fixed order. init must run first, because it stores the fragment that
 * isPageVisible, getPageParams, getActivity and setInteractive rely on. init also registers a
 * device-update listener, which onDestroy unregisters. onFragmentInvisible can set
 * recordingPending, which the next hidePanel consumes, and overlayShown, toggled through
 * enableTouch and disableTouch, blocks volume-key capture.
 */
package com.garreza.plus.mc.preview.di

import android.app.Activity
import android.view.KeyEvent
import com.garreza.plus.datareport.common.PageReporter
import com.garreza.plus.datareport.common.ReportChannel
import com.garreza.plus.mc.preview.background.CameraBgController
import com.garreza.plus.mc.preview.business.BusinessFilterController
import com.garreza.plus.mc.preview.camera.CameraApiController
import com.garreza.plus.mc.preview.cameratype.CameraTypeController
import com.garreza.plus.mc.preview.filter.FilterModule
import com.garreza.plus.mc.preview.h5.PreviewLayoutHost
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController
import com.garreza.plus.mc.preview.report.ShotReporter
import com.garreza.plus.mc.preview.setting.SettingController
import com.garreza.plus.mc.preview.shutter.ShutterController
import com.garreza.plus.uimodule.fragment.BaseActivity
import com.garreza.plus.uimodule.fragment.FuFragment
import com.garreza.plus.uimodule.fragment.FullScreenFragment
import com.garreza.sweet.common.compatibility.VideoInfo2
import com.garreza.sweet.common.event.DeviceUpdateEvent
import com.garreza.sweet.common.filestorage.DeviceUtils
import com.garreza.sweet.common.timing.AppStateFlags
import com.garreza.sweet.sdk.event.EventCenter
import com.garreza.sweet.sdk.event.SdkEvent
import javax.inject.Inject
import javax.inject.Singleton

class CommonMc @Inject constructor() : CommonMcController {
    /**
     * Stays null until init runs, so isPageVisible and getPageParams, which use !!, throw if
     * called before init.
     */
    var hostFragment: FullScreenFragment? = null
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
    lateinit var userGuideController: FilterModule

    @Inject
    @Singleton
    lateinit var shutterController: ShutterController

    @Inject
    @Singleton
    lateinit var cameraTypeController: CameraTypeController

    @Inject
    @Singleton
    lateinit var cameraBgController: CameraBgController

    @Inject
    @Singleton
    lateinit var h5BtnController: PreviewLayoutHost

    /**
     * onStart sets this to true and onStop sets it to false, and isCapturing reports it.
     */
    var intercept = false

    /**
     * Half of the top inset height, truncated to an Int and returned by getPageMode.
     */
    var halfWidth: Int = 0

    /**
     * Set on the first volume key-down so that auto-repeated key-downs do nothing until a key-up
     * clears it.
     */
    var volumeKeyPressed = false
    /**
     * True between enableTouch and disableTouch. While it is set, volume keys are swallowed
     * without any action, and onFragmentInvisible resets it through disableTouch.
     */
    var overlayShown = false
    /**
     * Set in onFragmentInvisible when the back camera is recording; the next hidePanel takes its
     * short branch and clears it.
     */
    var recordingPending = false

    /**
     * Does nothing when there is no host fragment or when its activity is not a BaseActivity.
     */
    override fun setInteractive(interactive: Boolean) {
        hostFragment?.let {
            (getActivity() as? BaseActivity)?.setInterceptTouchEvent(interactive, it)
        }
    }

    override fun isCapturing(): Boolean {
        return intercept
    }

    override fun init(activity: Activity, fragment: FullScreenFragment) {
        hostFragment = fragment
        val topInsetHeight = DeviceUtils.getTopInsetHeight(activity)
        // For example, a top inset of 75 gives a halfWidth of 37.
        halfWidth = (topInsetHeight / 2).toInt()
        // The same listener instance is unregistered in onDestroy, so this call must be balanced
        // by that one.
        EventCenter.getInstance().register(DeviceUpdateEvent.ID, eventListener)

        VideoInfo2.refresh()
    }

    override fun onStart() {
        settingController.onStart()
        filterPanelController.disableBarClicks()
        shutterController.showShutter()
        cameraTypeController.disableTouch()
        intercept = true
    }

    override fun onStop() {
        settingController.onStop()
        filterPanelController.enableBarClicks()
        shutterController.hidePreview()
        cameraTypeController.enable()
        intercept = false
    }

    override fun isPageVisible(): Boolean = hostFragment!!.isFragmentVisible

    override fun getPageParams(): FullScreenFragment = hostFragment!!

    override fun getPageMode(): Int = halfWidth

    override fun showPanel() {
        h5BtnController.onResume()
        filterPanelController.hideBarButtons()
        settingController.setSettingBarVisible(false)
        businessFilterController.hideTips()
        cameraTypeController.hide()
        filterPanelController.scrollToTop()
        filterPanelController.setEditable(false)
        shutterController.clearTouchPoint()
    }

    override fun hidePanel() {
        // The full restore runs only when the shutter is unlocked and no back-camera recording was
        // pending. Otherwise the short branch resumes the filter panel and clears the pending
        // flag.
        if (!shutterController.isLocked() && !recordingPending) {
            filterPanelController.onItemClick()
            settingController.setSettingBarVisible(true)
            businessFilterController.showEffectTips()
            shutterController.onLayoutChanged()
            if (!cameraTypeController.isBackCamera()) {
                filterPanelController.setEditable(true)
            }
            // When the filter panel is available, this hides the setting bar again, even though it
            // was shown a few lines above, and the camera-type control stays hidden.
            if (filterPanelController.isAvailable()) {
                settingController.setSettingBarVisible(false)
            } else {
                cameraTypeController.show()
                h5BtnController.onPause()
            }
        } else {
            filterPanelController.resume()
            businessFilterController.showEffectTips()
            shutterController.onLayoutChanged()
            recordingPending = false
        }
    }

    override fun getActivity(): Activity? = hostFragment?.activity

    override fun onFragmentVisible() {
        // While the shutter is paused, a visibility change is ignored completely.
        if (shutterController.isPaused()) return

        cameraApiController.onFragmentVisible()
        settingController.onResume()
        // Calls onStop to undo onStart: it re-enables bar clicks, hides the preview, re-enables
        // camera-type touch and clears intercept. hidePanel then restores the panel layout.
        onStop()
        hidePanel()
        if (!cameraTypeController.isBackCamera()) {
            filterPanelController.setHighlighted(true)
        }
        if (filterPanelController.hasItems()) {
            shutterController.hideShutter()
        }
        setInteractive(false)
        shutterController.stopRecording()
        h5BtnController.refresh()
    }

    override fun onFragmentInvisible(visibleFragment: FuFragment?) {
        if (shutterController.isPaused()) return

        // recordingPending is set only when the back camera is active and a video is recording at
        // the moment the page becomes invisible.
        if (cameraTypeController.isBackCamera()) {
            if (cameraApiController.isVideoRecording()) {
                recordingPending = true
            }
        }
        cameraApiController.onFragmentInvisible(visibleFragment)
        settingController.refreshCameraMode()
        showPanel()
        // The launch-time report is sent only when adsJump is false and buildReport returns a
        // non-null payload.
        if (!AppStateFlags.adsJump) {
            AppStateFlags.buildReport()?.let {
                PageReporter.reportObjectEvent(
                    "launch_app_time",
                    it,
                    ReportChannel.TOUTIAO
                )
            }
        }
        // If an overlay was shown, leaving the page resets it and turns interactivity back off.
        if (overlayShown) {
            disableTouch()
        }
    }

    override fun onDestroy() {
        cameraBgController.onDestroy()
        cameraApiController.lockFocus()
        userGuideController.onDestroy()
        filterPanelController.onDestroy()
        settingController.onDestroy()
        h5BtnController.onDestroy()
        EventCenter.getInstance()
            .unregister(DeviceUpdateEvent.ID, eventListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (!volumeKeyPressed && !overlayShown) {
                    volumeKeyPressed = true
                    // On the back camera, an active recording stops only when the shutter timer is
                    // running. If nothing is recording, a new recording starts when the shutter
                    // isn't recording and tryStartRecord succeeds, and then the capture way is
                    // recorded. On the front camera, the capture way is recorded and a listener is
                    // attached, and the matching key-up later calls showPreview.
                    if (cameraTypeController.isBackCamera()) {
                        if (cameraApiController.isVideoRecording()) {
                            if (shutterController.isTimerRunning()) {
                                cameraApiController.stopRecord()
                            }
                        } else if (!shutterController.isRecording() && cameraApiController.tryStartRecord()) {
                            reportController .setCaptureWay("click_volumn")
                            shutterController.stopTimer()
                        }
                    } else {
                        reportController .setCaptureWay("click_volumn")
                        shutterController.attachListener()
                    }
                }
                // Volume keys are always consumed, even when they were ignored because of a repeat
                // press or an open overlay.
                return true
            }
            KeyEvent.KEYCODE_BACK -> {
                // The back key is handled in order. First, a closed panel or a handled settings
                // back press consumes it. Next, a back-camera recording consumes it and stops only
                // when the timer is running. Then, because the previous branch already handled
                // back-camera recording, the false branch is reached only on the front camera.
                // Finally, the back camera with no recording returns the result of canUse.
                return if (filterPanelController.closePanel() || settingController.handleBackPressed()) {
                    true
                } else if (cameraTypeController.isBackCamera() && cameraApiController.isVideoRecording()) {
                    if (shutterController.isTimerRunning()) {
                        cameraApiController.stopRecord()
                    }
                    true
                } else if (cameraTypeController.isBackCamera().not()
                    || cameraApiController.isVideoRecording()
                ) {
                    false
                } else {
                    shutterController.canUse(
                        getActivity() ?: throw TypeCastException("null cannot be cast to non-null type android.content.Context")
                    )
                }
            }
            else -> return false
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Every key-up clears volumeKeyPressed and returns false, so key-ups are never consumed.
        // The preview appears only for a front-camera volume press.
        if (cameraTypeController.isFrontCamera() && volumeKeyPressed) {
            shutterController.showPreview()
        }
        volumeKeyPressed = false
        return false
    }

    override fun enableTouch() {
        overlayShown = true
        setInteractive(true)
    }

    override fun disableTouch() {
        overlayShown = false
        setInteractive(false)
    }

    override fun isActive(): Boolean = overlayShown

    /**
     * The same alpha value is applied to the four overlay controllers, while the shutter and
     * background controllers are left unchanged.
     */
    override fun setAlpha(value: Float) {
        h5BtnController.setAlpha(value)
        filterPanelController.setAlpha(value)
        settingController.setAlpha(value)
        cameraTypeController.setAlpha(value)
    }

    // Refreshes the compatibility info whenever a device update event arrives.
    class EventListener : com.garreza.sweet.sdk.event.EventListener() {
        override fun onEvent(event: SdkEvent): Boolean {
            VideoInfo2.refresh()
            // Returns false for every event.
            return false
        }
    }

    /**
     * Created once with the instance so that the registration in init and the unregistration in
     * onDestroy use the same object.
     */
    private val eventListener = EventListener()
}
