package com.garreza.plus.mc.preview.report

import org.json.JSONObject

interface ShotReporter {
    /**
     * Type 2 reports a video capture; any other value is treated as a photo capture.
     */
    fun reportCapture(type: Int) // type：1为拍照，2为拍视频
    fun reportPictureSave(time: Long)

    fun reportVideoStop()
    fun reportLongVideoSection(subsection: Int, duration: Int)
    fun reportDeleteLongVideo()

    /**
     * Type 2 adds video fields; any other value adds photo fields.
     */
    fun buildReportJson(type: Int): JSONObject


    // for capture way
    fun setCaptureWay(captureWay: String)
    /**
     * Clears the lock so the next setCaptureWay call takes effect again.
     */
    fun unlockCaptureWay()

    // for iso
    fun setIso(iso: String)

    // for scene mode
    fun setSceneMode(sceneMode: Int)

    // for open camera time
    fun setOpenCaptureTime(time: Long)

    // for cost time
    fun setCostTime(time: Long)

    // for save time
    fun setSaveTime(time: Long)

    // for face proportion
    fun setFaceProportion(proportion: Float)
}
