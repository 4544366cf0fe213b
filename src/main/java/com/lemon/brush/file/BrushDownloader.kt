/*
 * Downloads a brush resource into the pen directory through the shared task scheduler and forwards
 * the outcome to a caller's callback. The target path is penDirPath plus the resource's effect
 * name, and the URL is prefix_url joined directly to effect. Any old file at that path is deleted,
 * and missing parent directories are created, before the download starts.
 */
package com.lemon.brush.file

import com.garreza.sweet.common.task.ProgressCallback
import com.garreza.sweet.common.task.TaskSchedulerHolder
import com.lemon.brush.data.BrushRespData
import java.io.File

object BrushDownloader {

    /**
     * Adapts ProgressCallback to DownloadCallback; progress updates are dropped.
     */
    private class DownloadCallbackWrapper(private val callback: DownloadCallback) : ProgressCallback {
        override fun onProgress(precent: Float) {
        }

        override fun onComplete(url: String?, path: String?) {
            callback.onSuccess(url, path)
        }

        override fun onFailure(message: String?) {
            callback.onError(message)
        }
    }

    fun download(brushData: BrushRespData.BrushResource, callback: DownloadCallback) {
        var path = BrushConfig.penDirPath + File.separator + brushData.effect
        var file: File = File(path)
        if (file.exists()) {
            file.delete()
        }
        var url: String = brushData.prefix_url + brushData.effect
        var path2 = BrushConfig.penDirPath + File.separator + brushData.effect
        var file2 = File(path2)
        if (!file2.parentFile.exists()) {
            file2.parentFile.mkdirs()
        }
        TaskSchedulerHolder.getInstance().download(url, path2, DownloadCallbackWrapper(callback))
    }

    interface DownloadCallback {
        fun onSuccess(url:String?,path:String?)
        fun onError(message:String?)
    }

}
