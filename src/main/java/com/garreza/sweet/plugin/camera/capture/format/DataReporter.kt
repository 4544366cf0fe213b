/*
 * Sends camera events to PageReporter: launch status goes to ReportChannel.TOUTIAO with the
 * enter_from value stored by setLaunchCase, permission events add permission=camera to the map,
 * and other events go out by name alone.
 */
package com.garreza.sweet.plugin.camera.capture.format

import android.text.TextUtils
import com.garreza.plus.datareport.common.PageReporter
import com.garreza.plus.datareport.common.ReportChannel

class DataReporter : CameraEvents {
    companion object {
        /**
         * Shared by all instances; while it is empty, reportLaunchStatus sends nothing, so
         * setLaunchCase has to run before launch is reported.
         */
        var enterFrom = ""

        fun setLaunchCase(launchCase: String) {
            enterFrom = launchCase
        }
    }

    override fun reportLaunchStatus(info: String) {
        if (!TextUtils.isEmpty(enterFrom)) {
            val param = HashMap<String, String>()
            param["enter_from"] = enterFrom
            param["status"] = info
            PageReporter.reportMapEvent("launch_camera", param, ReportChannel.TOUTIAO)
        }
    }

    override fun reportPermissionEvent(info: String) {
        val param = HashMap<String, String>()
        param["permission"] = "camera"
        PageReporter.reportMapEvent(info, param)
    }

    override fun reportEvent(info: String) {
        PageReporter.reportChannelEvent(info)
    }
}
