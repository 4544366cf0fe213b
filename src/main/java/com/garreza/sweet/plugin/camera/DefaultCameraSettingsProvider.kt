/*
 * Supplies fixed capture, preview and encode sizes and builds VE SDK camera, preview and encode
 * settings. Three size methods each return a larger pair of numbers when showStatusBar is true and
 * a smaller pair otherwise. The ratio-based methods pick among those three by VEPreviewRadio.
 * computePreviewSize starts from the smaller sizes, applies the view's aspect, clamps to
 * maxPreviewWidth and rounds to multiples of 16. No field changes after construction, so calls can
 * come in any order.
 */
package com.garreza.sweet.plugin.camera

import com.ss.android.vesdk.VEAudioEncodeSettings
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VEPreviewSettings
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.VEVideoEncodeSettings

open class DefaultCameraSettingsProvider : CameraSettingsProvider {
    /**
     * Upper bound for the longer side in computePreviewSize; the shorter side is scaled by the
     * same factor.
     */
    private val maxPreviewWidth = 1280
    /**
     * Returned by getRotation, which makes it the max width when isHdTakePicture is set.
     */
    private val maxTakePictureWidth = 1920

    override fun getCaptureSize(showStatusBar: Boolean): VESize {
        return if (showStatusBar) {
            VESize(1080, 1920)
        } else {
            VESize(720, 1280)
        }
    }

    /**
     * Same numbers as getEncodeSize; for 1:1 and round, the ratio methods keep only its width,
     * except getFixedSize.
     */
    override fun getPreviewSize(showStatusBar: Boolean): VESize {
        return if (showStatusBar) {
            VESize(1080, 1440)
        } else {
            VESize(720, 960)
        }
    }

    override fun getEncodeSize(showStatusBar: Boolean): VESize {
        return if (showStatusBar) {
            VESize(1080, 1440)
        } else {
            VESize(720, 960)
        }
    }

    override fun createCameraSettings(
        width: Int,
        height: Int,
        params: CameraConfig
    ): VECameraSettings {
        val cameraFacingId = if (params.isUseFrontCamera) {
            VECameraSettings.CAMERA_FACING_ID.FACING_FRONT
        } else {
            VECameraSettings.CAMERA_FACING_ID.FACING_BACK
        }

        val outputMode = if (params.isUseSurfaceTexture) {
            VECameraSettings.CAMERA_OUTPUT_MODE.SURFACE
        } else {
            VECameraSettings.CAMERA_OUTPUT_MODE.FRAME
        }

        // Shutter sound is always off, and open retry and front video continuous focus are always
        // on; the other options follow the inputs.
        val builder = VECameraSettings.Builder()
            .setPreviewSize(width, height)
            .setCameraFacing(cameraFacingId)
            .setOutPutMode(outputMode)
            .setEnableZsl(params.enableZsl)
            .enableShutterSound(false)
            .forceRunUpdateTexImg(params.shouldUpdateImageBeforeTakePicture)
            .enableRetryOpenCamera(true)
            .enableFrontFacingVideoContinueFocus(true)

        // Camera type and image mode are set only on the V2 path; otherwise the builder keeps its
        // own values.
        if (params.isUseCameraV2) {
            builder.setCameraType(VECameraSettings.CAMERA_TYPE.TYPE2)
            builder.setCameraModeType(VECameraSettings.CAMERA_MODE_TYPE.IMAGE_MODE)
        }
        if (params.isHdTakePicture) {
            builder.setUseMaxWidthTakePicture(true)
            builder.setMaxWidth(getRotation(true))
        }

        return builder.build()
    }

    override fun getVideoEncodeSettings(useHardwareEnc: Boolean): VEVideoEncodeSettings {
        // Resolution comes from EditorConfig, not from this class's size methods.
        return VEVideoEncodeSettings.Builder(1)
            .setVideoRes(EditorConfig.getVideoWidth(), EditorConfig.getVideoHeight())
            .setSupportHwEnc(useHardwareEnc)
            .build()
    }

    override fun getAudioEncodeSettings(): VEAudioEncodeSettings {
        return VEAudioEncodeSettings.Builder().Build()
    }

    override fun createPreviewSettings(params: CameraConfig): VEPreviewSettings {
        return VEPreviewSettings.Builder()
            .enableAudioRecord(false)
            .setAsyncDetection(true)
            .enableEGLImage(params.isEnableEGLImage)
            .enableEffectRT(params.isEnableRtReuse)
            .enable3buffer(true)
            .build()
    }

    override fun computePreviewSize(
        ratio: VEPreviewRadio,
        viewWidth: Int,
        viewHeight: Int,
        showStatusBar: Boolean,
    ): VESize {

        // Uses the no-status-bar sizes: 720x1280 for 9:16 and full, and 720x960 for 3:4, 1:1 and
        // round.
        val refCameraSize = getPreviewSizeForRatio(ratio)

        var width = refCameraSize.width
        var height = when (ratio) {
            // Keeps the view's aspect in integer math: a 720 reference and a 1080x2340 view give
            // 720*2340/1080 = 1560. A zero viewWidth throws ArithmeticException.
            VEPreviewRadio.RADIO_FULL -> refCameraSize.width * viewHeight / viewWidth
            VEPreviewRadio.RADIO_3_4 -> refCameraSize.height
            VEPreviewRadio.RADIO_1_1 -> refCameraSize.width
            VEPreviewRadio.RADIO_ROUND -> refCameraSize.width
            else -> refCameraSize.height
        }

        // Clamps the longer side to 1280 and keeps the ratio, so 720x1560 becomes
        // (1280*720/1560f).toInt() = 590 by 1280. Square sizes are never clamped.
        if (width > height && width > maxPreviewWidth) {
            height = (maxPreviewWidth * (height * 1.0f / width)).toInt()
            width = maxPreviewWidth
        } else if (height > width && height > maxPreviewWidth) {
            width = (maxPreviewWidth * (width * 1.0f / height)).toInt()
            height = maxPreviewWidth
        }

        // Round both sides to the nearest multiple of 16
        val wmod = width and 0xf
        width -= wmod
        // A remainder of exactly 8 rounds down. For 590 the remainder is 14, so it drops to 576
        // and rises to 592, giving 592x1280 above.
        if (wmod > 8) {
            width += 16
        }

        val hmod = height and 0xf
        height -= hmod
        if (hmod > 8) {
            height += 16
        }
        return VESize(width, height)
    }

    private fun getPreviewSizeForRatio(ratio: VEPreviewRadio): VESize {
        return when (ratio) {
            VEPreviewRadio.RADIO_9_16,
            VEPreviewRadio.RADIO_FULL -> getCaptureSize(false)
            VEPreviewRadio.RADIO_3_4 -> getEncodeSize(false)
            VEPreviewRadio.RADIO_1_1,
            VEPreviewRadio.RADIO_ROUND -> getPreviewSize(false)
            else -> getCaptureSize(false)
        }
    }

    /**
     * Returns the status bar sizes unchanged, so 1:1 and round give the non-square 1080x1440.
     */
    override fun getFixedSize(ratio: VEPreviewRadio): VESize {
        return when (ratio) {
            VEPreviewRadio.RADIO_9_16,
            VEPreviewRadio.RADIO_FULL -> getCaptureSize(true)
            VEPreviewRadio.RADIO_3_4 -> getEncodeSize(true)
            VEPreviewRadio.RADIO_1_1,
            VEPreviewRadio.RADIO_ROUND -> getPreviewSize(true)
            else -> getCaptureSize(true)
        }
    }

    /**
     * Unlike getFixedSize, this makes 1:1 and round square.
     */
    override fun getRadioSize(ratio: VEPreviewRadio, showStatusBar: Boolean): VESize {
        return when (ratio) {
            VEPreviewRadio.RADIO_9_16,
            VEPreviewRadio.RADIO_FULL -> getCaptureSize(showStatusBar)
            VEPreviewRadio.RADIO_3_4 -> getEncodeSize(showStatusBar)
            VEPreviewRadio.RADIO_1_1,
            VEPreviewRadio.RADIO_ROUND -> getPreviewSize(showStatusBar).run {
                // Inside run, both this.width and width are the preview width, so 720x960 yields
                // 720x720.
                VESize(this.width, width)
            }
            else -> getCaptureSize(showStatusBar)
        }
    }

    /**
     * Round and any other unlisted ratio return fullScreenSize as is.
     */
    override fun getRadioSizeWithin(
        ratio: VEPreviewRadio,
        showStatusBar: Boolean,
        fullScreenSize: VESize
    ): VESize {
        val fixedSize = getFixedSize(ratio)

        return when (ratio) {
            VEPreviewRadio.RADIO_9_16, VEPreviewRadio.RADIO_3_4 -> {
                fixedSize
            }
            VEPreviewRadio.RADIO_1_1 -> {
                VESize(fixedSize.width, fixedSize.width)
            }
            VEPreviewRadio.RADIO_FULL -> {
                // Scales the screen's aspect to the fixed width: a 1080x2400 screen gives
                // 1080*2400/1080 = 2400. A zero fullScreenSize.width throws.
                val h = fixedSize.width * fullScreenSize.height / fullScreenSize.width
                VESize(fixedSize.width, h)
            }
            else -> {
                fullScreenSize
            }
        }
    }

    /**
     * Returns maxTakePictureWidth for either argument.
     */
    override fun getRotation(showStatusBar: Boolean): Int {
        return maxTakePictureWidth
    }

    /**
     * Gives the same result as getRadioSizeWithin for every ratio.
     */
    override fun fitPreviewSize(ratio: VEPreviewRadio, fullScreenSize: VESize): VESize {
        val fixedSize = getFixedSize(ratio)

        return when (ratio) {
            VEPreviewRadio.RADIO_9_16, VEPreviewRadio.RADIO_3_4 -> {
                fixedSize
            }
            VEPreviewRadio.RADIO_1_1 -> {
                VESize(fixedSize.width, fixedSize.width)
            }
            VEPreviewRadio.RADIO_FULL -> {
                val h = fixedSize.width * fullScreenSize.height / fullScreenSize.width
                VESize(fixedSize.width, h)
            }
            else -> {
                fullScreenSize
            }
        }
    }
}
