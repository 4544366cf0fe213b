/*
 * Callbacks that the three CameraController picture methods take: failure, a frame with its
 * length, a size change, a captured bitmap, and increaseLight.
 */
package com.garreza.sweet.plugin.camera

import android.graphics.Bitmap
import com.ss.android.ttve.model.VEFrame

interface TakePictureListener {
    fun onCaptureFailed()

    fun onFrameReceived(frame: VEFrame?, frameLength: Int)

    fun onSizeChanged(width: Int, height: Int)
    fun onBitmapCaptured(frame: Bitmap, needUpdateTexture: Boolean)

    fun increaseLight()
}
