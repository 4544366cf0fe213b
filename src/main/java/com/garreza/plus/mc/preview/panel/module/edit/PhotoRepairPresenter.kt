/*
 * Applies photo repair to the editor as an HDR filter and reports toggles to the import reporter,
 * using frontCamera for both.
 */
package com.garreza.plus.mc.preview.panel.module.edit

import com.garreza.plus.albumimport.report.ImportReporter
import com.garreza.sweet.plugin.editor.server.EditorServer
import com.garreza.sweet.plugin.effect.LocalResManager

class PhotoRepairPresenter(
        var editorServer: EditorServer,
        var galleryReport: ImportReporter,
        var listener: PhotoRepairListener
) : PhotoRepairCallback {
    override fun applyRepair(open: Boolean, animate: Boolean) {
        val realPath = LocalResManager.hdrnetPath
        // Without animate the filter is left as it is, but the listener is still told the new
        // state below.
        if (animate) {
            if (open) editorServer.setHdrFilter(frontCamera, realPath, 1.0f)
            else {
                editorServer.setHdrFilter(frontCamera, "", 0f)
            }
        }
        listener.photoIsRepair(open)
    }

    override fun onRepairClick(select: Boolean) {
        val params = HashMap<String, String>()
        params["click"] = if (select) "on" else "off"
        params["click_way"] = "album"
        // frontCamera defaults to false, so reports say rear until a caller sets it.
        params["camera"] = if (frontCamera) "front" else "rear"
        galleryReport.reportRescueIcon(params)
    }

    var frontCamera = false


    interface PhotoRepairListener {
        fun photoIsRepair(enable: Boolean)
    }
}
