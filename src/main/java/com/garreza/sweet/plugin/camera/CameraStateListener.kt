/*
 * Receives camera open, ready, error and close events, timestamps, frames and preview size
 * changes, and returns one chosen size, or null, from two lists.
 */
package com.garreza.sweet.plugin.camera

import com.ss.android.vesdk.VESize

/**
 * description: Camera状态回调接口，自定义状态回调
 */
interface CameraStateListener {

    fun onCameraOpened()

    fun onCameraReady()

    fun onCameraError()

    fun onCameraClosed()

    fun chooseBestSize(aspectSizes: List<VESize>, nonAspectSizes: List<VESize>): VESize?

    fun onTimestamp(timeStamp: Long)

    fun onFrameAvailable()

    fun onPreviewSizeChanged(previewSize: VESize)
}
