/*
 * Sends one analytics event when MediaCodec encoding fails. The event carries the frame size, the
 * failing step and the thrown exception's class and message, plus the device's OS release,
 * manufacturer and model. All of these go into one JSON object that PageReporter.legacyReportJson
 * sends on a fixed ReportChannel. If a JSONException occurs while the object is being built, it is
 * logged and no event is sent.
 */
package com.garreza.plus.recorder

import android.os.Build
import com.garreza.plus.datareport.common.PageReporter
import com.garreza.plus.datareport.common.ReportChannel
import com.garreza.sweet.sdk.utils.Logger2
import org.json.JSONException
import org.json.JSONObject

object RecorderReportManager {

    const val TAG = "RecorderReportManager"

    fun reportMediaCodecEncodeFailed(width: Int, height: Int, whichStep: String, throwClass: String, throwMessage: String) {
        val extraParams = JSONObject()
        try {
            extraParams.put("width", width)
            extraParams.put("height", height)
            extraParams.put("crash_step", whichStep)
            extraParams.put("sysVer", Build.VERSION.RELEASE)
            extraParams.put("manufacturer", Build.MANUFACTURER)
            extraParams.put("model", Build.MODEL)
            extraParams.put("throw_class", throwClass)
            extraParams.put("throw_message", throwMessage)
            PageReporter.legacyReportJson("MediaCodec_Encode_Failed ", extraParams, ReportChannel.TOUTIAO)
        } catch (e: JSONException) {
            Logger2.e(RecorderReportManager.TAG, "reportMediaCodecEncodeFailed: ", e)
        }
    }
}
