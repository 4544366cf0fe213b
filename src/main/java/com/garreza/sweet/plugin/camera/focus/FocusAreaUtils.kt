/*
 * Turns a tap on the preview view into camera focus and metering regions and packages them for the
 * VE focus API. buildRectAreas scales the tap into the rectangle passed as rect. buildSizeAreas
 * maps the tap onto a -1000..1000 space, rotates or mirrors it by orientation and sizes the box
 * from scale. Each of the two wraps its single rectangle as a Camera.Area of weight 1000.
 * buildFocusSettings reads the controller's focus parameters when asked and hands them to the area
 * calculators on a VEFocusSettings builder.
 */
package com.garreza.sweet.plugin.camera.focus

import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.util.Log
import com.garreza.sweet.plugin.camera.CameraController
import com.garreza.sweet.plugin.log.Logger2
import com.ss.android.vesdk.VEFocusSettings
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.camera.IVECameraArea
import kotlin.math.max
import kotlin.math.min

object FocusAreaUtils {
    const val TAG = "FocusAreaUtils"

    /**
     * 根据用户点击屏幕的坐标创建对焦区域和测光区域
     * @param viewWidth  预览view的宽度
     * @param viewHeight 预览view的高度
     * @return 创建的对焦区域和测光区域
     */
    internal fun buildRectAreas(
        x: Float,
        y: Float,
        orientation: Int,
        viewWidth: Int,
        viewHeight: Int,
        rect: Rect?,
        previewWidth: Int,
        previewHeight: Int
    ): MutableList<Camera.Area> {
        val areas: MutableList<Camera.Area> = ArrayList()
        val cropRegion = computeCropRect(
            x,
            y,
            orientation,
            viewWidth,
            viewHeight,
            rect,
            previewWidth,
            previewHeight
        )
        // The rectangle here is null when rect is null or either preview dimension is zero.
        areas.add(Camera.Area(cropRegion, 1000))
        return areas
    }

    internal fun buildSizeAreas(
        x: Float,
        y: Float,
        orientation: Int,
        viewWidth: Int,
        viewHeight: Int,
        previewSize: VESize,
        scale: Float,
        mirror: Boolean
    ): MutableList<Camera.Area> {
        val areas = mutableListOf<Camera.Area>()
        val sizeRegion = computeSizeRect(
            x, y, orientation, viewWidth, viewHeight, previewSize, scale, mirror
        )
        areas.add(Camera.Area(sizeRegion, 1000))
        return areas
    }

    private fun computeSizeRect(
        x: Float,
        y: Float,
        orientation: Int,
        viewWidth: Int,
        viewHeight: Int,
        previewSize: VESize,
        scale: Float,
        mirror: Boolean
    ): Rect {
        // Box size in the -1000..1000 space: scale 1 gives 300 units out of the full 2000-unit
        // span.
        val baseSize = (scale * 300).toInt()
        val previewWidth: Int
        val previewHeight: Int
        // At 90 or 270 the preview size is swapped so that it lines up with the upright view.
        if (90 == orientation || 270 == orientation) {
            previewWidth = previewSize.height
            previewHeight = previewSize.width
        } else {
            previewWidth = previewSize.width
            previewHeight = previewSize.height
        }

        val ratio1 = previewWidth.toFloat() / viewWidth.toFloat()
        val ratio2 = previewHeight.toFloat() / viewHeight.toFloat()
        // ratio1 / previewWidth equals 1 / viewWidth, so the preview size cancels and this is x /
        // viewWidth mapped onto -1000..1000; e.g. x 540 in a 1080-wide view gives 0, and y 480 in
        // a 1920-tall view gives -500.
        var newCoordinateX = (x * ratio1 / previewWidth * 2000 - 1000).toInt()
        var newCoordinateY = (y * ratio2 / previewHeight * 2000 - 1000).toInt()

        // Rotates the normalized point by orientation, and mirroring flips one axis; any other
        // orientation puts the point at the centre (0,0). Example: unmirrored at 90, (0,-500)
        // becomes (-500,0).
        if (mirror) {
            when (orientation) {
                0 -> newCoordinateX = -newCoordinateX
                90 -> {
                    val tmp = newCoordinateX
                    newCoordinateX = newCoordinateY
                    newCoordinateY = tmp
                }
                180 -> newCoordinateY = -newCoordinateY
                270 -> {
                    val tmp = newCoordinateX
                    newCoordinateX = -newCoordinateY
                    newCoordinateY = -tmp
                }
                else -> {
                    newCoordinateY = 0
                    newCoordinateX = newCoordinateY
                }
            }
        } else {
            when (orientation) {
                0 -> {
                }
                90 -> {
                    val tmp = newCoordinateX
                    newCoordinateX = newCoordinateY
                    newCoordinateY = -tmp
                }
                180 -> {
                    newCoordinateX = -newCoordinateX
                    newCoordinateY = -newCoordinateY
                }
                270 -> {
                    val tmp = newCoordinateX
                    newCoordinateX = -newCoordinateY
                    newCoordinateY = tmp
                }
                else -> {
                    newCoordinateY = 0
                    newCoordinateX = newCoordinateY
                }
            }
        }

        val rectWidth: Int
        val rectHeight: Int

        // Keeps the box in the view's aspect ratio: at 90 with a 1080x1920 view and scale 1, the
        // width is 1080/1920*300 = 168 and the height is 300.
        if (90 == orientation || 270 == orientation) {
            rectWidth = (viewWidth.toFloat() / viewHeight * baseSize).toInt()
            rectHeight = baseSize
        } else {
            rectWidth = baseSize
            rectHeight = (viewHeight.toFloat() / viewWidth * baseSize).toInt()
        }
        // right and bottom are derived from the clamped left and top, so near -1000 the box keeps
        // its size while near +1000 it is cut short; the example gives (-584,-150,-416,150).
        val left = clamp(newCoordinateX - rectWidth / 2, -1000, 1000)
        val right = clamp(left + rectWidth, -1000, 1000)
        val top = clamp(newCoordinateY - rectHeight / 2, -1000, 1000)
        val bottom = clamp(top + rectHeight, -1000, 1000)

        val sizeRegion = Rect(left, top, right, bottom)
        return sizeRegion
    }

    private fun computeCropRect(
        x: Float,
        y: Float,
        orientation: Int,
        viewWidth: Int,
        viewHeight: Int,
        rect: Rect?,
        previewWidth: Int,
        previewHeight: Int
    ): Rect? {
        val cameraActiveSize = rect

        // previewWidth and previewHeight are only checked here and are not used for the result.
        if (cameraActiveSize == null) {
            Logger2.e("CameraV2", "can't get crop region");
            return null;
        }
        if (previewWidth == 0 || previewHeight == 0) return null

        val cropRegionX: Int
        val cropRegionY: Int

        // cropRegionWidth is a half-size: the box reaches that far on each side of the tap, so its
        // full side is up to 40% of rect's shorter side; e.g. a 4000x3000 rect gives 600.
        val cropRatio = 0.2f
        val cropRegionWidth = (min(
            cameraActiveSize.width(),
            cameraActiveSize.height()
        ).toFloat() * cropRatio).toInt()
        val cropRegionHeight = cropRegionWidth

        // At 90 or 270 the view's x maps onto rect's height and y onto its width, without
        // flipping. Unrotated, a tap at (540,960) in a 1080x1920 view against a 4000x3000 rect
        // gives (2000,1500).
        when (orientation) {
            90, 270 -> {
                cropRegionY = (x.toFloat() / viewWidth * cameraActiveSize.height()).toInt()
                cropRegionX = (y.toFloat() / viewHeight * cameraActiveSize.width()).toInt()
            }
            else -> {
                cropRegionX = (x.toFloat() / viewWidth * cameraActiveSize.width()).toInt()
                cropRegionY = (y.toFloat() / viewHeight * cameraActiveSize.height()).toInt()
            }
        }
        // Trims the box to rect's edges; the example gives (1400,900,2600,2100).
        val left = max(cropRegionX - cropRegionWidth, cameraActiveSize.left)
        val top = max(cropRegionY - cropRegionHeight, cameraActiveSize.top)
        val right = min(cropRegionX + cropRegionWidth, cameraActiveSize.right)
        val bottom = min(cropRegionY + cropRegionHeight, cameraActiveSize.bottom)
        val cropRegion = Rect(left, top, right, bottom)

        // 防止截取到左上角坐标为负数越界
        val cropClampRegion = Rect(
            max(cropRegion.left, 0),
            max(cropRegion.top, 0),
            max(cropRegion.right, 0),
            max(cropRegion.bottom, 0)
        )
        // The log shows the box before the non-negative clamp.
        Logger2.i("FocusAreaUtils","camera V2 focus area:$cropRegion");
        return cropClampRegion
    }

    /**
     * Pins x into [min, max], with both ends inclusive.
     */
    private fun clamp(x: Int, min: Int, max: Int): Int {
        if (x > max) return max
        if (x < min) return min
        return x
    }

    fun buildFocusSettings(
        controller: CameraController?,
        previewSize: VESize,
        point: Point,
        viewWidth: Int,
        viewHeight: Int,
        scale: Float,
        needFocus: Boolean,
        needMetering: Boolean,
        useCameraParams: Boolean,
        faceFocusPoint: IVECameraArea.IVECameraFaceFocusPoint? = null
    ): VEFocusSettings {
        // parameters stays null when useCameraParams is false, and that null is what the area
        // calculators below receive.
        val parameters = if (useCameraParams) controller?.focusParameters else null
        if (useCameraParams) {
            if (parameters == null) {
                Log.e(TAG, "cameraV2 focus,get empty param")
                return VEFocusSettings(point.x, point.y, viewWidth, viewHeight, scale)
            }
            // A zero in either region count falls back too, even when only focus or only metering
            // was asked for; the fallback carries only the point, view size and scale, without
            // needFocus, needMetering or faceFocusPoint.
            if (parameters.mMaxRegionsAE == 0 || parameters.mMaxRegionsAF == 0) {
                Log.e(TAG, "cameraV2 focus,get empty regions")
                return VEFocusSettings(point.x, point.y, viewWidth, viewHeight, scale)
            }
        }
        var builder: VEFocusSettings.Builder =
            VEFocusSettings.Builder(point.x, point.y, viewWidth, viewHeight, scale)
                .setNeedFocus(needFocus)
                .setNeedMetering(needMetering)
                .setCameraFaceFocusPoint(faceFocusPoint)
        // Areas are attached only for the requested operations, and each calculator gets the same
        // flag, parameters and preview size.
        if (needFocus) {
            builder.setCameraFocusArea(
                FocusAreaCalculator(useCameraParams, parameters, previewSize)
            )
        }
        if (needMetering) {
            builder.setCameraMeteringArea(
                MeteringAreaCalculator(useCameraParams, parameters, previewSize)
            )
        }
        val settings: VEFocusSettings = builder.build()
        return settings
    }
}
