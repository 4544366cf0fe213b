/*
 * Holds the latest face detection and attribute results and the source image size, and pushes each
 * update to registered listeners. updateFaceInfo stores the new values and then notifies every
 * listener. addListener replays the current values at once. mapFaceRects converts the detected
 * face boxes from image pixels into a view of a given size, assuming the image fills that view
 * centred and cropped. It returns null until setImageSize has been given positive values.
 */
package com.garreza.sweet.plugin.face

import android.graphics.RectF
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo
import java.util.concurrent.CopyOnWriteArrayList

object FaceInfoManager {
    var attributeInfo: VEFaceAttributeInfo? = null
    var detectInfo: VEFaceDetectInfo? = null
    var imageWidth = 0
    var imageHeight = 0

    interface FaceInfoListener {
        fun onFaceInfoChanged(attributeInfo: VEFaceAttributeInfo?, detectInfo: VEFaceDetectInfo?)
    }

    /**
     * With a copy-on-write list, each loop in updateFaceInfo walks a snapshot, so a listener may
     * add or remove listeners during its callback without breaking the loop.
     */
    var listeners: CopyOnWriteArrayList<FaceInfoListener> = CopyOnWriteArrayList<FaceInfoListener>()
    fun setImageSize(width: Int, height: Int) {
        imageHeight = height
        imageWidth = width
    }

    /**
     * Null values are stored as well, so passing null clears the state, after which mapFaceRects
     * returns null and getFaceCount returns 0.
     */
    fun updateFaceInfo(attributeInfo: VEFaceAttributeInfo?, detectInfo: VEFaceDetectInfo?) {
        this.attributeInfo = attributeInfo
        this.detectInfo = detectInfo
        for (listener in listeners) {
            listener.onFaceInfoChanged(attributeInfo, detectInfo)
        }
    }

    fun addListener(listener: FaceInfoListener) {
        listeners.add(listener)
        // A new listener is called immediately with the current values, which may be null.
        listener.onFaceInfoChanged(attributeInfo, detectInfo)
    }

    fun removeListener(listener: FaceInfoListener) {
        listeners.remove(listener)
    }

    fun mapFaceRects(width: Int, height: Int): Array<RectF?>? {
        var width = width
        var height = height
        if (imageHeight <= 0 || imageWidth <= 0) {
            return null
        }
        if (detectInfo == null || detectInfo!!.getInfo() == null) {
            return null
        }
        val info = detectInfo!!.getInfo()
        if (info.size <= 0) return null
        val rectFs = arrayOfNulls<RectF>(info.size)
        val imgRatio = imageWidth / imageHeight.toFloat()
        var offsetW = 0
        var offsetH = 0
        // 按图像宽高比放大视图的一边，超出部分居中裁掉
        if (imgRatio > width / height.toFloat()) {
            val scaledWidth = (height * imgRatio).toInt()
            offsetW = (scaledWidth - width) / 2
            width = scaledWidth
        } else if (imgRatio < width / height.toFloat()) {
            val scaledHeight = (width / imgRatio).toInt()
            offsetH = (scaledHeight - height) / 2
            height = scaledHeight
        }
        for (i in info.indices) {
            val v = info[i]
            val rect = v.getRect()
            rectFs[i] = RectF(
                (rect.left * 1f / imageWidth * width).toFloat() - offsetW,
                (rect.top * 1f / imageHeight * height).toFloat() - offsetH,
                (rect.right * 1f / imageWidth * width).toFloat() - offsetW,
                (rect.bottom * 1f / imageHeight * height).toFloat() - offsetH
            )
        }
        return rectFs
    }

    fun getFaceCount(): Int {
        // Returns 0 when no detection result has been stored.
        return detectInfo?.getInfo()?.size ?: 0
    }
}
