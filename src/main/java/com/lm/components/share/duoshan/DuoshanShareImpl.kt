/*
 * Passes local image and video files to DuoshanApiImpl along with their measured dimensions, and
 * for video its duration. Images are measured by decoding only their bounds, and videos by reading
 * MediaMetadataRetriever metadata. Text and multi-image sharing throw UnsupportedShareException.
 * Availability is whatever mediaInfoReporter.isShareSupported reports.
 */
package com.lm.components.share.duoshan

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import com.lm.components.share.core.ShareParams
import com.lm.components.share.targets.ShareTarget
import com.lm.components.share.toutiao.ToutiaoShareAdapter

class DuoshanShareImpl : ShareTarget {
    private val TAG: String = "DuoshanShareImpl"
    private val mediaInfoReporter = DuoshanApiImpl()

    override fun shareImage(params: ShareParams?) {
        if (params == null) {
            return
        }
        // Only the bounds are decoded to get the image size
        val boundsOptions = BitmapFactory.Options()
        boundsOptions.inJustDecodeBounds= true
        // If the file can't be decoded, BitmapFactory leaves outWidth and outHeight at -1, and
        // those values are passed on unchanged.
        BitmapFactory.decodeFile(params.filePath, boundsOptions)
        mediaInfoReporter.shareImage(params.filePath,boundsOptions.outWidth,boundsOptions.outHeight)
    }

    override fun shareVideo(params: ShareParams?) {
        val retriever = MediaMetadataRetriever()
        var videoWidth = 0
        var videoHeight = 0
        var duration = 0L
        // Parsing stops at the first missing or non-numeric value, so values parsed before it are
        // kept and the rest stay 0; e.g. width 1080 parsed and height missing gives 1080, 0, 0.
        try {
            retriever.setDataSource(params!!.filePath)
            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
            duration  =  java.lang.Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            DuoshanLogger.info(TAG," duration : $duration ")
        }catch (e:Exception){
            DuoshanLogger.info(TAG,"get video info failed")
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
                DuoshanLogger.info(TAG, "release retriever failed")
            }
        }
        // The duration comes from the metadata in milliseconds and is narrowed to Int here.
        mediaInfoReporter.shareVideo(params!!.filePath,videoWidth,videoHeight,duration.toInt())
    }

    override fun shareText(params: ShareParams?) {
        throw ToutiaoShareAdapter.UnsupportedShareException("shareLink")
    }

    override fun shareImages(params: ShareParams?) {
        throw ToutiaoShareAdapter.UnsupportedShareException("shareGif")
    }

    override fun isAvailable(context: Context?): Boolean {
        return mediaInfoReporter.isShareSupported()
    }
}
