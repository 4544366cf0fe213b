/*
 * Puts splash ad images from local files into the SDK's image view. Image type 1 is decoded as a
 * GIF on the calling thread and plays one loop, then stops. Every other type is decoded on an IO
 * pool at the view's measured size and then posted back to the main thread.
 */
package com.garreza.plus.splash

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.ImageView
import com.garreza.sweet.common.bitmap.BitmapLoadUtil
import com.garreza.sweet.common.bitmap.LoadOptionsTypes
import com.garreza.sweet.sdk.utils.Logger2
import com.lm.components.thread.ThreadUtils
import com.lm.components.threadpool.ExecutorType
import com.lm.components.utils.ParseUtils
import com.ss.android.ad.splash.SplashAdImageLoadedCallBack
import com.ss.android.ad.splash.SplashAdResourceLoader
import pl.droidsonroids.gif.AnimationListener
import pl.droidsonroids.gif.GifDrawable

class SplashResourceLoader(var mContext: Context) : SplashAdResourceLoader {
    val TAG = "MyResourceLoader"
    override fun setSplashAdImageDrawable(splashView: ImageView, localPath: String, imageType: Int, imageLoadedCallBack: SplashAdImageLoadedCallBack) {
        // An empty path leaves the view unchanged.
        if (ParseUtils.isEmpty(localPath)) {
            return
        }

        if (imageType == 1) {
            val startTime = SystemClock.uptimeMillis()
            try {
                // A missing or unreadable file throws here. The error is logged and the view keeps
                // whatever drawable it had.
                val gifFromPath = GifDrawable(localPath)
                gifFromPath.setLoopCount(1)
                // Runs when the single loop ends. It stops the drawable and logs the time from the
                // start of loading to the end of play.
                gifFromPath.addAnimationListener(AnimationListener {
                    gifFromPath.stop()
                    Logger2.i(TAG, "gif time = ${SystemClock.uptimeMillis() - startTime}")
                })
                splashView.setImageDrawable(gifFromPath)

            } catch (ioException: Exception) {
                Logger2.e(TAG, "error at play gif : ${ioException.message}")
            }
        } else {
            //直接传路径，在后台按控件尺寸加载图片
            ThreadUtils.executeTaskWithType(BitmapLoadTask(splashView, localPath), loadTaskName, ExecutorType.IO)
        }
    }

    /**
     * Decodes one file off the main thread. With a null view the bitmap is still decoded, but
     * nothing is shown.
     */
    class BitmapLoadTask(private val view: ImageView?, private val localPath: String) : Runnable {

        override fun run() {
            var loadOption: LoadOptionsTypes.FileLoadOptions? = null
            // A view that has not been laid out yet reports zero size, so the file is loaded with
            // no size options.
            if (view != null && view.width != 0 && view.height != 0) {
                loadOption = LoadOptionsTypes.FileLoadOptions()
                loadOption.height = view.height
                loadOption.width = view.width
            }
            val loadFile = BitmapLoadUtil.loadFile(localPath, loadOption)
            // Views may only be changed on the main thread, so the decoded bitmap is posted back
            // there.
            Handler(Looper.getMainLooper()).post {
                view?.setImageBitmap(loadFile)
            }

        }
    }

    companion object {
        /**
         * The task name handed to the thread pool for every bitmap load. It can be read from
         * outside but only set inside the class.
         */
        var loadTaskName = "load_local_bitmap"
            private set
    }
}
