/*
 * Builds a VE watermark parameter from a bitmap. It scales the bitmap and its margin from a
 * reference width to the canvas width, and picks the corner, the rotation and any width/height
 * swap from one of four position indices.
 */
package com.garreza.sweet.plugin.camera.focus

import android.graphics.Bitmap
import com.ss.android.vesdk.VEWaterMarkPosition
import com.ss.android.vesdk.VEWatermarkParam

object WatermarkUtils {
    /**
     * 四个水印位置
     */
    const val POSITION_0 = 0
    const val POSITION_1 = 1
    const val POSITION_2 = 2
    const val POSITION_3 = 3

    fun createWatermarkParam(
        waterMarkBitmap: Bitmap?,
        canvasWidth: Int,
        margin: Float,
        referenceWidth: Float,
        positionIndex: Int
    ): VEWatermarkParam? {
        // A null bitmap yields no watermark at all.
        if (waterMarkBitmap == null) {
            return null
        }
        // Example: a 1080 canvas over a 720 reference gives 1.5, so a 200x50 bitmap becomes 300x75
        // and a margin of 20 becomes 30.
        val scale = canvasWidth / referenceWidth
        // 边距，按照比例计算
        val edgeDist = margin * scale
        // 水印宽度，按照比例计算
        val waterMarkWidth: Float = waterMarkBitmap.width * scale
        // 水印高度
        val waterMarkHeight: Float = waterMarkBitmap.height * waterMarkWidth / waterMarkBitmap.width

        var isRatio = false
        var weMarkPos = VEWaterMarkPosition.BL
        val rotation: Int
        // Any other index keeps the bottom-left corner with rotation 0 and no swap.
        when (positionIndex) {
            POSITION_0 -> {
                rotation = 90
                weMarkPos = VEWaterMarkPosition.TL
                isRatio = true
            }

            POSITION_1 -> {
                rotation = 0
                weMarkPos = VEWaterMarkPosition.BL
            }

            POSITION_2 -> {
                rotation = 270
                weMarkPos = VEWaterMarkPosition.BR
                // The sideways positions (90 and 270) swap width and height for their rotation.
                // The 180 position keeps them as they are.
                isRatio = true
            }

            POSITION_3 -> {
                rotation = 180
                weMarkPos = VEWaterMarkPosition.TR;
            }

            else -> rotation = 0
        }

        val param = VEWatermarkParam()
        param.waterMarkBitmap = waterMarkBitmap
        // With the swap, the 300x75 example is sent as 75x300.
        param.width = if (isRatio) waterMarkHeight.toInt() else waterMarkWidth.toInt()
        param.height = if (isRatio) waterMarkWidth.toInt() else waterMarkHeight.toInt()
        // The same scaled margin is applied on both axes.
        param.yOffset = edgeDist.toInt()
        param.xOffset = edgeDist.toInt()
        param.position = weMarkPos
        param.rotation = rotation
        return param
    }
}
