/*
 * Collects shot details that camera code sets (capture way, ISO, scene mode, timings, face
 * proportion) and merges them with current settings from the injected controllers into JSON
 * payloads sent through PageReporter. Each report method calls buildReportJson with 1 for photo or
 * 2 for video, then may add or replace fields before sending. Setters must run before the report
 * call for their values to appear, and each field keeps its last value until overwritten. Photo
 * capture reports are built on a low-priority background task, so fields are read whenever that
 * task runs.
 */
package com.garreza.plus.mc.preview.report

import com.garreza.plus.datareport.common.PageReporter
import com.garreza.plus.datareport.extra.ExtraParamsReporter
import com.garreza.plus.mc.preview.camera.CameraApiController
import com.garreza.plus.mc.preview.cameratype.CameraTypeController
import com.garreza.plus.mc.preview.panel.module.pose.report.PoseReporter
import com.garreza.plus.mc.preview.setting.SettingController
import com.garreza.plus.mc.preview.setting.module.config.SettingModuleConfig
import com.garreza.plus.recorder.ReportConfig
import com.garreza.plus.stats.ReportHelper
import com.garreza.sweet.common.core.AppContextHolder
import com.garreza.sweet.plugin.camera.event.TakePictureReporter
import com.garreza.sweet.plugin.camera.frag.EffectTouchReportHelper
import com.lm.components.thread.ThreadUtils
import com.lm.components.threadpool.ExecutorType
import javax.inject.Inject
import org.json.JSONObject

class ShotReporterImpl @Inject constructor() : ShotReporter {
    /**
     * Shared key, so reportPictureSave can replace the save time that buildReportJson writes for
     * photos.
     */
    private val saveTimeKey = "save_time"

    /**
     * Report methods read these lateinit fields, so calling them before field injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var cameraApiController: CameraApiController
    @Inject
    lateinit var settingController: SettingController
    @Inject
    lateinit var cameraTypeController: CameraTypeController

    private var sceneMode = 0

    /**
     * Lock flag: once set, setCaptureWay ignores new values until unlockCaptureWay clears it, so
     * the first way recorded wins.
     */
    private var captureWaySet = false

    private var openCaptureTime: Long = 0
    private var costTime: Long = 0
    private var saveTime: Long = 0
    private var faceProportion = 0f


    private var captureWay = ""
    private var iso = ""

    /**
     * Example: setCaptureWay("a") then setCaptureWay("b") keeps "a"; after unlockCaptureWay, a
     * later "b" would be stored.
     */
    override fun setCaptureWay(captureWay: String) {
        if (captureWaySet.not()) {
            this.captureWay = captureWay
            captureWaySet = true
        }
    }

    override fun setIso(iso: String) {
        this.iso = iso
    }

    override fun unlockCaptureWay() {
        captureWaySet = false
    }

    override fun setSceneMode(sceneMode: Int) {
        this.sceneMode = sceneMode
    }

    override fun setOpenCaptureTime(time: Long) {
        this.openCaptureTime = time
    }

    override fun setCostTime(time: Long) {
        this.costTime = time
    }

    override fun setSaveTime(time: Long) {
        this.saveTime = time
    }

    override fun setFaceProportion(proportion: Float) {
        this.faceProportion = proportion
    }

    override fun reportCapture(type: Int) {
        // Video capture is reported only for the front camera; other facings send nothing here.
        if (type == 2) {
            if (cameraTypeController.isFrontCamera()) {
                PageReporter.reportEvent("take_video", buildReportJson(2))
            }
        } else {
            // The photo path runs on a LOW executor, so field values are read when the task
            // executes, not when reportCapture is called.
            ThreadUtils.executeTaskWithType({
                val reportJson = buildReportJson(1)

                PageReporter.reportEvent("take_picture", reportJson)

                // 点击拍照埋点
                TakePictureReporter.getInstance().onTakePicture(reportJson)
            }, "reportTakePicture", ExecutorType.LOW)
        }
    }

    override fun reportPictureSave(time: Long) {
        val reportJson = buildReportJson(1)
        // Swaps the save time taken from the field for the time passed in.
        reportJson.remove(saveTimeKey)
        reportJson.put(saveTimeKey, time)
        PageReporter.reportEvent("picture_save_picture", reportJson)
    }

    override fun reportVideoStop() {
        // Back camera sends take_long_video; any other facing sends take_video_finish.
        if (cameraTypeController.isBackCamera()) {
            PageReporter.reportEvent("take_long_video", buildReportJson(2))
        } else {
            PageReporter.reportEvent("take_video_finish", buildReportJson(2))
        }
    }

    override fun reportLongVideoSection(subsection: Int, duration: Int) {
        // Adds the segment index and its duration to the video payload.
        val json = buildReportJson(2)
        json.put("subsection", subsection)
        json.put("duration", duration)

        PageReporter.reportEvent("take_long_video_finish", json)
    }

    override fun reportDeleteLongVideo() {
        PageReporter.reportEvent("delete_long_video_finish")
    }

    override fun buildReportJson(type: Int): JSONObject {
        val builder = ReportHelper.ReportParams().also { it.type = type }
        // Quick capture counts as on if either touch or volume-key capture is enabled.
        builder.quickCapture = settingController.isTouchCaptureOn() || settingController.isVolumeKeyCaptureOn()
        builder.gridType = settingController.getGridType()
        // Zero seconds means off; for example, 3 gives true.
        builder.countdownOn = settingController.getCountdownSeconds() != 0
        builder.pictureQuality = settingController.getPictureQuality()
        builder.cameraFacing = settingController.getCameraFacing()
        builder.performanceLevel = com.garreza.sweet.plugin.camera.util.CameraUtils.getPerformanceLevel(
            AppContextHolder.getInstance().context
        )
        builder.cameraApiLevel = cameraApiController.getCurrentMode()
        builder.lightMode = settingController.getLightMode()
        // Both fields receive the same locked capture way.
        builder.captureWay = captureWay
        builder.shotWay = captureWay
        builder.sceneMode = sceneMode
        builder.iso = iso
        builder.countdownSeconds = settingController.getCountdownSeconds()
        builder.flashMode = settingController.getFlashMode()
        builder.mirror =
            if (settingController.isMirrorOn()) "on" else "off"
        builder.voiceCapture =
            if (settingController.isVoiceCaptureOn()) "on" else "off"
        builder.watermark =
            if (settingController.isWatermarkOn()) "on" else "off"
        builder.experimentGroup = ReportConfig.getInstance().currentExperimentGroup
        builder.settingStyle = SettingModuleConfig.instance.getStyleType()
        builder.settingLayout = SettingModuleConfig.instance.getLayoutType()

        // Common params are filled before the type-specific fields below are added to result.
        ReportHelper.fillCommonParams(builder)

        // Video carries cost_time; any other type gets the photo fields: save time, face
        // proportion, pose info and extra params.
        if (type == 2) {
            builder.result.put("cost_time", costTime)
        } else {
            builder.result.put(saveTimeKey, saveTime)
            builder.result.put("face_proportion", faceProportion)
            PoseReporter.attachPoseInfo(builder.result)
            ExtraParamsReporter.appendExtraParams(builder.result)
        }
        // result is reassigned because appendStickerToJson returns the object used from here on.
        builder.result =  EffectTouchReportHelper.appendStickerToJson(builder.result)

        // Added last, for both types, onto the object returned above.
        builder.result.put("open_capture_time", openCaptureTime)

        return builder.result
    }
}
