/*
 * Draws a cover image over a copy of a bitmap, optionally adds a watermark, and writes the result
 * as a JPEG into the app's save directory. saveWithCover builds the composite and hands it to
 * processAndSave with mode 1, which picks the bitmap to save, writes it under a generated file
 * name and requests a media scan. The saved path is returned on success, and null when the cover
 * cannot be decoded or the save fails.
 */
package com.lemon.brush.file

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.garreza.sweet.common.filestorage.FuStorageUtil
import com.garreza.sweet.common.filestorage.IOUtil
import com.garreza.sweet.plugin.camera.capture.format.WatermarkLoader
import com.garreza.sweet.plugin.camera.focus.BitmapSaveUtils
import com.garreza.sweet.sdk.utils.Logger2
import com.lm.components.utils.ParseUtils
import com.lm.components.utils.WatermarkUtils
import java.io.File

object BrushBitmapUtils {

    val TAG = "BrushBitmapUtils"
    /**
     * Passed unchanged to WatermarkUtils.addWatermark together with offsetRatio.
     */
    val scaleRatio = 0.16533333f
    val offsetRatio = 0.04f

    fun saveWithCover(content: Bitmap, coverPath: String, skipWatermark: Boolean): String? {
        // Canvas needs a mutable bitmap, so drawing goes onto this ARGB_8888 copy and the caller's
        // bitmap is left unchanged.
        val mutableEdit = content.copy(Bitmap.Config.ARGB_8888, true)
        // Draw cover bitmap
        val cover = BitmapFactory.decodeFile(coverPath) ?: return null
        val canvas = Canvas(mutableEdit)
        // The cover is drawn unscaled at the top-left corner, so any part larger than the content
        // is clipped.
        canvas.drawBitmap(cover, 0f, 0f, null)

        return processAndSave(mutableEdit, 1, skipWatermark)
    }

    private fun processAndSave(srcBitmap: Bitmap, mode: Int, skipWatermark: Boolean): String? {
        // Apply watermark on single pic
        var resultBitmap: Bitmap? = srcBitmap
        val watermark = WatermarkLoader.loadWatermark()
        // The source bitmap is kept as-is when no watermark loads or skipWatermark is true.
        watermark?.let {
            if (!skipWatermark) {
                resultBitmap = WatermarkUtils.addWatermark(srcBitmap, watermark, mode, scaleRatio, offsetRatio)
            }
        }

        // If resultBitmap ends up null, nothing is saved and null is returned.
        resultBitmap?.let {
            // Save to local files and broadcast
            val name = IOUtil.generateFileName()
            var dirPath = IOUtil.getSavePath(false)
            val savePath = "$dirPath/$name.jpg"
            ParseUtils.ensureDir(dirPath)
            Logger2.infoFormat(TAG, "save picture begin:%s", savePath)

            val isSuccess = BitmapSaveUtils.saveBitmap(it, File(savePath), Bitmap.CompressFormat.JPEG)
            // The scan is requested whether or not the write succeeded.
            FuStorageUtil.scanFile(savePath)
            if (isSuccess) {
                return savePath
            } else {
                return null
            }
        }
        return null
    }

}
