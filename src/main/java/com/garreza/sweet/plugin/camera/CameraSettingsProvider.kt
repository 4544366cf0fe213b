/*
 * Declares the encode, preview, camera and capture settings and sizes the camera code asks for;
 * CameraServiceProxy receives one and passes it on to the CameraService it builds.
 */
package com.garreza.sweet.plugin.camera

import com.ss.android.vesdk.VEAudioEncodeSettings
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VEPreviewSettings
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.VEVideoEncodeSettings

interface CameraSettingsProvider {

    fun getVideoEncodeSettings(isStory: Boolean): VEVideoEncodeSettings

    fun getAudioEncodeSettings(): VEAudioEncodeSettings

    fun getEncodeSize(isStory: Boolean): VESize

    fun createPreviewSettings(cameraParams: CameraConfig): VEPreviewSettings

    /**
     * isOutsideRotation is an Int here, while the other size and rotation methods take it as a
     * Boolean.
     */
    fun createCameraSettings(rotation: Int, isOutsideRotation: Int, cameraParams: CameraConfig): VECameraSettings

    fun getPreviewSize(isStory: Boolean): VESize

    fun getRotation(isOutsideRotation: Boolean): Int

    fun computePreviewSize(ratio: VEPreviewRadio, cameraWidth: Int, cameraHeight: Int, isOutsideRotation: Boolean): VESize

    fun fitPreviewSize(ratio: VEPreviewRadio, size: VESize): VESize

    fun getRadioSize(vePreviewRadio: VEPreviewRadio, isOutsideRotation: Boolean): VESize

    /**
     * Unlike getRadioSize, this takes a starting size and isNormalPreview in place of
     * isOutsideRotation.
     */
    fun getRadioSizeWithin(vePreviewRadio: VEPreviewRadio, isNormalPreview: Boolean,
                           originPreviewSize: VESize): VESize

    fun getCaptureSize(isOutsideRotation: Boolean): VESize

    fun getFixedSize(ratio: VEPreviewRadio): VESize
}
