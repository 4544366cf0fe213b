/*
 * Passes camera capture results to an AutoSaveController and reacts when a save completes. init
 * must run before onCameraResult, because it creates saveController and loadingIndicator; until
 * then, results are dropped by the safe call. On a successful save the listener hands the path to
 * settings, reports the elapsed save time, increments the save count and posts the score-guide
 * check. Every result re-highlights the filter panel, and onSaveFinished posts a preview resume to
 * the main thread.
 */
package com.garreza.plus.mc.preview.autosave

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.garreza.plus.mc.preview.autosave.controller.AutoSaveController
import com.garreza.plus.mc.preview.camera.CameraApiController
import com.garreza.plus.mc.preview.di.CommonMcController
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController
import com.garreza.plus.mc.preview.report.ShotReporter
import com.garreza.plus.mc.preview.setting.SettingController
import com.garreza.plus.scoreguide.SaveStatsReporter
import com.garreza.sweet.plugin.camera.capture.config.CaptureResult
import com.garreza.sweet.sdk.utils.Logger2
import javax.inject.Inject
import javax.inject.Singleton

class AutoSavePhoto @Inject constructor() : AutoSavePhotoController {

    private val TAG: String = "AutoSavePhotoController"

    @Inject
    @Singleton
    lateinit var commonMcController: CommonMcController

    @Inject
    @Singleton
    lateinit var cameraApiController: CameraApiController
    @Inject
    @Singleton
    lateinit var settingController: SettingController
    @Inject
    @Singleton
    lateinit var reportController: ShotReporter
    @Inject
    @Singleton
    lateinit var filterPanelController: FilterPanelController

    /**
     * Null until init runs, so an earlier onCameraResult does nothing.
     */
    var saveController: AutoSaveController? = null

    var loadingIndicator: SaveStatsReporter? = null

    /**
     * UI work is posted to the main looper so it runs on the main thread whichever thread invokes
     * the listener.
     */
    val callback = object : AutoSaveController.AutoSaveListener {
        override fun onResult(isSuccess: Boolean, time: Int, path: String?) {

            // Called before getElapsedTime below; the `!!` there holds once init has created the
            // controller.
            saveController?.markSaveTime()

            if (isSuccess) {
                // A success result with a null path throws NullPointerException here.
                settingController.onFileSelected(path!!)

                reportController.reportPictureSave(saveController!!.getElapsedTime())
                loadingIndicator?.increaseSaveTimes()

                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        loadingIndicator?.showScoreGuideIfNeeded()
                    }
                })
            }

            // Runs after failed saves as well as successful ones.
            filterPanelController.setHighlighted(true)
            Logger2.i(getTag(), "auto save photo save end")
        }

        override fun onSaveFinished() {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    cameraApiController.resumePreview()
                }
            })

            Logger2.i(getTag(), "on capture finish")
        }

    }

    fun getTag(): String {
        return TAG;
    }

    override fun init() {
        saveController = AutoSaveController(callback)
        // The cast throws if getActivity returns null or a non-Context.
        loadingIndicator = SaveStatsReporter(commonMcController.getActivity() as Context)
    }

    override fun onCameraResult(result: CaptureResult) {
        saveController?.saveBitmap(result.rotation, result.cameraRatio)
    }
}
