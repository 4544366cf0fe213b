/*
 * Focus-area strategy that FocusAreaUtils.buildFocusSettings attaches when focus is requested. It
 * keeps the camera-parameter flag, the parameters and the preview size from construction, then
 * turns each view-space tap into one weighted Camera.Area through FocusAreaUtils.
 */
package com.garreza.sweet.plugin.camera.focus

import android.hardware.Camera
import com.ss.android.ttvecamera.TEFocusParameters
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.camera.IVECameraArea

internal class FocusAreaCalculator(
    private val useCameraParams: Boolean,
    private val parameters: TEFocusParameters?,
    private val previewSize: VESize
) : IVECameraArea.IVECameraFocusArea {

    override fun calculateArea(
        viewWidth: Int, viewHeight: Int, x: Int, y: Int, orientation: Int, mirror: Boolean
    ): List<Camera.Area> {
        // The active-array path runs only when the flag is set and parameters exist. Otherwise it
        // falls back to the normalized preview path at scale 1, which also applies mirror.
        return if (useCameraParams && parameters != null) {
            FocusAreaUtils.buildRectAreas(
                x.toFloat(), y.toFloat(), orientation,
                viewWidth, viewHeight,
                parameters.mActiveSize,
                parameters.mMaxRegionsAE,
                parameters.mMaxRegionsAF
            )
        } else {
            FocusAreaUtils.buildSizeAreas(
                x.toFloat(), y.toFloat(), orientation,
                viewWidth, viewHeight,
                previewSize, 1f, mirror
            )
        }
    }
}
