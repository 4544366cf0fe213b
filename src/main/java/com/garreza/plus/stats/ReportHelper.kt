package com.garreza.plus.stats

import org.json.JSONObject

/**
 * The camera page's shot report (ShotReporterImpl.buildReportJson): ReportParams gathers the
 * state of one capture, fillCommonParams writes every field into its result, which the reporter
 * then extends with the keys of the photo or video report.
 */
object ReportHelper {

    class ReportParams {
        /** 1: photo, 2: video. */
        var type: Int = 0
        var quickCapture: Boolean = false
        var gridType: Any? = null
        var countdownOn: Boolean = false
        var pictureQuality: Any? = null
        var cameraFacing: Any? = null
        var performanceLevel: Any? = null
        var cameraApiLevel: Any? = null
        var lightMode: Any? = null
        var captureWay: String = ""
        var shotWay: String = ""
        var sceneMode: Any? = null
        var iso: Any? = null
        var countdownSeconds: Any? = null
        var flashMode: Any? = null
        var mirror: String = ""
        var voiceCapture: String = ""
        var watermark: String = ""
        var experimentGroup: String = ""
        var settingStyle: Any? = null
        var settingLayout: Any? = null
        var result: JSONObject = JSONObject()
    }

    /** Booleans go out as "on"/"off" like the other switches of the report. */
    @JvmStatic
    fun fillCommonParams(params: ReportParams) {
        val result = params.result
        result.put("type", params.type)
        result.put("quick_capture", if (params.quickCapture) "on" else "off")
        result.put("grid_type", params.gridType)
        result.put("countdown", if (params.countdownOn) "on" else "off")
        result.put("countdown_seconds", params.countdownSeconds)
        result.put("picture_quality", params.pictureQuality)
        result.put("camera_facing", params.cameraFacing)
        result.put("performance_level", params.performanceLevel)
        result.put("camera_api_level", params.cameraApiLevel)
        result.put("light_mode", params.lightMode)
        result.put("capture_way", params.captureWay)
        result.put("shot_way", params.shotWay)
        result.put("scene_mode", params.sceneMode)
        result.put("iso", params.iso)
        result.put("flash_mode", params.flashMode)
        result.put("mirror", params.mirror)
        result.put("voice_capture", params.voiceCapture)
        result.put("watermark", params.watermark)
        result.put("experiment_group", params.experimentGroup)
        result.put("setting_style", params.settingStyle)
        result.put("setting_layout", params.settingLayout)
    }
}
