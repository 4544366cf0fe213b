/*
 * Metering counterpart of FocusAreaCalculator, which FocusAreaUtils.buildFocusSettings attaches
 * when metering is requested. Given the same constructor arguments and calculateArea inputs, it
 * builds the same single weighted Camera.Area, so focus and metering target one region.
 */
package com.garreza.sweet.plugin.camera.focus

import android.hardware.Camera
import com.ss.android.ttvecamera.TEFocusParameters
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.camera.IVECameraArea

internal class MeteringAreaCalculator(
    private val useCameraParams: Boolean,
    private val parameters: TEFocusParameters?,
    private val previewSize: VESize
) : IVECameraArea.IVECameraMeteringArea {

    override fun calculateArea(
        viewWidth: Int, viewHeight: Int, x: Int, y: Int, orientation: Int, mirror: Boolean
    ): List<Camera.Area> {
        // The camera-parameter path needs both the flag and non-null parameters. Otherwise the
        // preview-size path runs at scale 1 with mirroring applied.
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
