/*
 * Loads an image file as a Bitmap, halving its resolution when either side reaches maxDecodeSize
 * and turning it upright by its EXIF rotation angle; it also copies a bitmap's raw pixels into a
 * byte array. Loading takes three steps: a bounds-only decode to pick the sample size, a full
 * decode, then a Matrix-rotated copy. Any exception on that path gives a blank, screen-sized
 * RGB_565 bitmap instead.
 */
package com.garreza.sweet.common.bitmap2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Log
import com.garreza.sweet.common.filestorage.ScreenUtils
import com.lm.components.utils.ExifUtils
import java.nio.ByteBuffer

object BitmapUtils {
    const val maxDecodeSize = 4096
    private fun rotateBitmap(degrees: Int, bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    fun loadRotatedBitmap(filePath: String): Bitmap {
        return try {
            val sizeOptions = BitmapFactory.Options()
            // With inJustDecodeBounds set, decodeFile fills in only outWidth and outHeight and
            // allocates no pixels, so the size check costs little.
            sizeOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, sizeOptions)

            var decodeScale = 1
            // A side of 4096 or more picks sample size 2: a 4096x3000 image decodes at about
            // 2048x1500, while 4095x4095 decodes at full size.
            if (sizeOptions.outWidth >= maxDecodeSize || sizeOptions.outHeight >= maxDecodeSize) {
                decodeScale = 2
            }
            val decodeOptions = BitmapFactory.Options()
            decodeOptions.inSampleSize = decodeScale

            val degrees = ExifUtils.getRotationDegrees(filePath)
            val bitmap = BitmapFactory.decodeFile(filePath, decodeOptions)
            if (degrees == 0) {
                return bitmap
            }
            // A non-zero angle gives a new bitmap built through the Matrix; with filtering on, the
            // rotated pixels are smoothed.
            rotateBitmap(degrees, bitmap)
        } catch (ex: Exception) {
            Log.e("BitmapUtils", "get rotate bitmap failed, error:" + ex.message)
            // The fallback has the cached screen size and no image content, so callers always get
            // a bitmap rather than an exception.
            Bitmap.createBitmap(
                ScreenUtils.getCachedScreenWidth(),
                ScreenUtils.getCachedScreenHeight(),
                Bitmap.Config.RGB_565
            )
        }
    }

    fun toByteArray(bitmap: Bitmap): ByteArray {
        // The buffer is sized to byteCount, so it holds every pixel in the bitmap's own config
        // layout, for example 4 bytes per pixel for ARGB_8888.
        val buffer = ByteBuffer.allocate(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(buffer)
        val bytes = buffer.array()
        return bytes
    }
}
