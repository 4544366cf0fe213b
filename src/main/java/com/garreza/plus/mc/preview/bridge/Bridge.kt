/*
 * Handles the end of video and photo composition, choosing between opening a decorate page and
 * resetting the preview. View and controller updates are posted to a main-looper handler, while
 * building the bundle, starting fragments and auto-save hand-off run on the calling thread. A
 * finished video opens VideoDecorateFragment with request code 21 when composition succeeded and
 * the page is visible; any other case unlocks the shutter on the back camera, resets the panel and
 * shows a toast. A finished photo sets the decorate bitmap source, then either auto-saves or opens
 * PictureDecorateFragment with request code 20; failure resets the preview without a toast.
 */
package com.garreza.plus.mc.preview.bridge

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.garreza.plus.R
import com.garreza.plus.decorate.PictureDecorateFragment
import com.garreza.plus.decorate.VideoDecorateFragment
import com.garreza.plus.mc.preview.autosave.AutoSavePhotoController
import com.garreza.plus.mc.preview.background.CameraBgController
import com.garreza.plus.mc.preview.cameratype.CameraTypeController
import com.garreza.plus.mc.preview.decorate.DecorateVideoInfo
import com.garreza.plus.mc.preview.decorate.DecoratePictureInfo as PictureInfo
import com.garreza.plus.mc.preview.di.CommonMcController
import com.garreza.plus.mc.preview.h5.PreviewLayoutHost
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController
import com.garreza.plus.mc.preview.setting.SettingController
import com.garreza.plus.mc.preview.shutter.ShutterController
import com.garreza.plus.uimodule.widget.ToastHelper
import com.garreza.sweet.common.app.AppContextHolder
import com.garreza.sweet.plugin.camera.capture.config.CameraEffect
import com.garreza.sweet.plugin.camera.capture.config.CaptureResult
import com.garreza.sweet.plugin.camera.capture2.DecorateManager
import com.garreza.sweet.sdk.utils.Logger2
import javax.inject.Inject
import javax.inject.Singleton

class Bridge @Inject constructor():BridgeController {
    @Inject
    @Singleton
    lateinit var settingController: SettingController

    @Inject
    @Singleton
    lateinit var filterPanelController: FilterPanelController

    @Inject
    @Singleton
    lateinit var commonMcController: CommonMcController

    @Inject
    @Singleton
    lateinit var shutterController: ShutterController

    @Inject
    @Singleton
    lateinit var autoSavePhotoController: AutoSavePhotoController

    @Inject
    @Singleton
    lateinit var cameraTypeController: CameraTypeController

    @Inject
    @Singleton
    lateinit var cameraBgController: CameraBgController

    @Inject
    @Singleton
    lateinit var h5BtnController: PreviewLayoutHost

    val TAG = "BridgeController"

    /**
     * Lets callbacks that arrive off the main thread touch views and controllers there.
     */
    val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Opens the video decorate page only if composing succeeded and the page is still visible.
     * Any other case resets the preview and shows a toast.
     */
    override fun onVideoComposeFinish(result: CameraEffect) {
        if (result.success && commonMcController.isPageVisible()) {
            uiHandler.post(object : Runnable {
                override fun run() {
                    shutterController.enableFlash()
                    filterPanelController.closePanel()
                }
            })
            val bundle = Bundle()
            // If any of the three values is zero, all three geometry fields are overwritten from
            // the live background controller, mutating the passed result; for example, bottom 0
            // with top 300 still replaces top. Height is not refreshed and stays 0 if it was 0.
            if (result.targetRectBottomHeight == 0 || result.height == 0 || result.targetRectTopHeight == 0) {
                result.targetRectBottomHeight = cameraBgController.getTargetRectBottomHeight()
                result.contentViewHeight = cameraBgController.getContentViewHeight()
                result.targetRectTopHeight = cameraBgController.getTargetRectTopHeight()
            }
            // The first frameCount argument is divided by 1000 and the second is passed unchanged;
            // the camera side comes from the current camera type, not from the result.
            bundle.putParcelable(
                "video_info", DecorateVideoInfo(
                    result.orientation,
                    result.rotation,
                    result.cameraRatio,
                    result.targetRectTopHeight,
                    result.targetRectBottomHeight,
                    cameraTypeController.isBackCamera(),
                    result.duration,
                    result.videoPath,
                    result.audioPath,
                    result.frameCount / 1000, result.frameCount, result.height,
                )
            )
            // Request code 21 keeps the video page's result separate from the photo page's 20.
            commonMcController.getPageParams().startFragmentForResult(
                21,
                VideoDecorateFragment::class.java, bundle
            )
            Logger2.info(TAG, "on video compose finish success")
        } else {
            // Touch point clearing and shutter unlocking happen only on the back camera; hiding
            // the panel, stopping and the failure toast happen on either camera.
            uiHandler.post(object : Runnable {
                override fun run() {
                    if (cameraTypeController.isBackCamera()) {
                        shutterController.clearTouchPoint()
                        shutterController.unlockShutter()
                    }
                    commonMcController.hidePanel()
                    commonMcController.onStop()
                    ToastHelper.makeText(
                        AppContextHolder.getInstance().getContext(),
                        AppContextHolder.getInstance().getContext().getString(R.string.str_record_failed),
                        1
                    ).show()
                }
            })
            Logger2.info(TAG, "on video compose finish failed")
        }
    }

    /**
     * The decorate path needs a successful compose, a non-null result and a visible preview
     * page. A null result is treated like a failure.
     */
    override fun onPicComposeFinish(success: Boolean, captureResult2: CaptureResult?) {
        if (success && captureResult2 != null && commonMcController.isPageVisible()) {
            Logger2.info(TAG, "on pic compose finish success")
            // Set before the auto-save check, so both the auto-save and the decorate paths work
            // from this preview bitmap.
            DecorateManager.getInstance().setBitmapSource(captureResult2.preview)
            // With auto-save on, no decorate page opens: the preview is stopped, shutter alpha
            // restored, the H5 host refreshed and then paused, and the result goes to the
            // auto-save controller.
            if (settingController.isAutoSaveEnabled) {
                uiHandler.post(object : Runnable {
                    override fun run() {
                        commonMcController.onStop()
                        shutterController.setAlpha(1.0f)
                        h5BtnController.refresh()
                        h5BtnController.onPause()
                    }
                })
                // Runs on the calling thread, so it may start before the posted UI reset.
                autoSavePhotoController.onCameraResult(captureResult2)
            } else {
                uiHandler.post(object : Runnable {
                    override fun run() {
                        // Posted, so the shutter may lock only after startFragmentForResult has
                        // already run below.
                        shutterController.lockShutter()
                    }
                })
                val bundle = Bundle()
                // Geometry comes straight from the capture result, with no fallback to live
                // heights as in the video path.
                bundle.putParcelable(
                    "picture_info", PictureInfo(
                        captureResult2.orientation, captureResult2.rotation,
                        captureResult2.cameraRatio, captureResult2.targetRectTopHeight,
                        captureResult2.targetRectBottomHeight, captureResult2.coverage,
                        captureResult2.ratioMode, captureResult2.height
                    )
                )
                commonMcController.getPageParams().startFragmentForResult(
                    20,
                    PictureDecorateFragment::class.java, bundle
                )
            }
        } else {
            // Resets the preview on failure, a null result or a hidden page; unlike the video
            // path, the shutter is not unlocked and no toast is shown.
            uiHandler.post(object : Runnable {
                override fun run() {
                    commonMcController.hidePanel()
                    commonMcController.onStop()
                    shutterController.setAlpha(1.0f)
                }
            })
            Logger2.info(TAG, "on pic compose finish failed")
        }
    }
}
