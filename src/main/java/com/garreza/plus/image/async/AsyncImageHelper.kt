/*
 * Decodes local image files off the main thread and shows them in an ImageView, optionally
 * mirrored left to right. loadBitmap first checks a shared map of soft-referenced bitmaps keyed by
 * file path. A hit is shown at once; a miss is decoded on an IO task, cached, then passed to
 * setImageBitmapMainLooper, which posts to the main looper when called from another thread.
 * Mirroring happens only in applyBitmap, so the cache holds the decoded, unmirrored bitmap.
 */
package com.garreza.plus.image.async

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.garreza.sweet.common.bitmap.LoadOptionsTypes
import com.garreza.sweet.common.bitmap.BitmapLoadUtil
import com.garreza.sweet.sdk.utils.Logger2
import com.lm.components.thread.ThreadUtils
import com.lm.components.threadpool.ExecutorType
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class AsyncImageHelper {

    companion object {
        private const val TAG = "AsyncImageHelper"
        private const val LOAD_TASK_NAME = "load_local_pic"

        private val UI_HANDLER = Handler(Looper.getMainLooper())

        /**
         * Soft references let the system reclaim cached bitmaps under memory pressure; a cleared
         * reference reads as null and loadBitmap treats it as a miss.
         */
        var map: MutableMap<String, SoftReference<Bitmap>> = ConcurrentHashMap()
        fun getUiHandler() = UI_HANDLER

        fun loadBitmap(
            filePath: String,
            width: Int,
            height: Int,
            purpose: ImageView,
            isMirror: Boolean
        ) {

            val cachedBitmap = map[filePath]?.get()
            if (cachedBitmap == null) {

                // Holding the view weakly lets it be collected while the task is queued; if it is
                // gone when the task runs, nothing is decoded.
                val imageViewSoft = WeakReference<ImageView>(purpose)
                ThreadUtils.executeTaskWithType(Runnable {
                    val weakReference = imageViewSoft.get()
                    if (weakReference != null) {
                        var decodeRequirement: LoadOptionsTypes.FileLoadOptions? =
                            null
                        // Width and height both zero means no options are passed; any non-zero
                        // value, e.g. 300x0, builds options with both fields set.
                        if (!(height == 0 && width == 0)) {
                            decodeRequirement =
                                LoadOptionsTypes.FileLoadOptions()
                            decodeRequirement.width = width
                            decodeRequirement.height = height
                        }

                        val bitmap =
                            BitmapLoadUtil.loadFileScaled(
                                filePath,
                                decodeRequirement,
                                false
                            )
                        if (bitmap == null) {
                            Logger2.i(TAG, "load file failure, filePath : $filePath")
                        }
                        map[filePath] = SoftReference(bitmap)

                        // The view may have been collected during the decode; a null here is
                        // dropped by the null check in setImageBitmapMainLooper.
                        imageViewSoft.get().let {

                            setImageBitmapMainLooper(bitmap, it, isMirror)
                        }
                    }

                }, LOAD_TASK_NAME, ExecutorType.IO)
            } else {
                setImageBitmapMainLooper(cachedBitmap, purpose, isMirror)
            }
        }

        private fun setImageBitmapMainLooper(
            bitmap: Bitmap?,
            imageView: ImageView?,
            isMirror: Boolean
        ) {
            Logger2.i(TAG, " setImageBitmapMainLooper -- bitmap : $bitmap imageView : $imageView")
            bitmap?.let {
                imageView?.let {
                    // On the main thread the bitmap is applied synchronously; from the IO task it
                    // is posted, because views must be updated on the UI thread.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        applyBitmap(bitmap, imageView, isMirror)
                    } else {
                        getUiHandler().post {
                            Logger2.i(TAG, "setImageBitmap success!")
                            applyBitmap(bitmap, imageView, isMirror)
                        }
                    }
                }
            }
        }

        private fun applyBitmap(bitmap: Bitmap, imageView: ImageView, isMirror: Boolean) {

            var retBitmap = bitmap
            if (isMirror) {
                val matrix = Matrix()
                // Scaling x by -1 flips the image horizontally; createBitmap returns a new bitmap,
                // so the cached original is left unchanged.
                matrix.postScale(-1.0f, 1.0f)
                retBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
            }
            imageView.setImageBitmap(retBitmap)
        }
    }

}
