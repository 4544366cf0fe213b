/*
 * Holds the camera flags that DefaultCameraSettingsProvider reads when it builds camera and
 * preview settings. Every field is a mutable var with a default, so a plain CameraConfig() can be
 * used as is. CameraConfigBuilder wraps one instance. Each with call writes a single field and
 * returns the builder, so calls chain in any order and a later call for the same field wins.
 * toString prints one name:value pair per line.
 */
package com.garreza.sweet.plugin.camera

import com.ss.android.vesdk.VEPreviewRadio

class CameraConfig {
    var cameraRatio: VEPreviewRadio = VEPreviewRadio.RADIO_FULL
    var isHdPreview: Boolean = true
    /**
     * Selects FACING_FRONT when true and FACING_BACK otherwise in createCameraSettings.
     */
    var isUseFrontCamera: Boolean = true
    /**
     * When true, createCameraSettings sets camera type TYPE2 and image mode together.
     */
    var isUseCameraV2: Boolean = false
    /**
     * Chooses SURFACE output mode when true and FRAME otherwise.
     */
    var isUseSurfaceTexture: Boolean = false
    var isSupportHwEncode: Boolean = true
    var enableZsl: Boolean = true
    var isHighPerformanceCpu: Boolean = true
    /**
     * Turns on max-width picture capture, with the width taken from getRotation(true), which is
     * 1920.
     */
    var isHdTakePicture = false
    var isEnableRtReuse = true
    var isEnableEGLImage = true
    /**
     * Passed to forceRunUpdateTexImg in createCameraSettings.
     */
    var shouldUpdateImageBeforeTakePicture = false


    override fun toString(): String {
        return "cameraRatio:" + this.cameraRatio +
                "\nisHdPreview:" + this.isHdPreview +
                "\nuseFrontCamera:" + this.isUseFrontCamera +
                "\nuseCameraV2:" + this.isUseCameraV2 +
                "\nuseSurfaceTexture:" + this.isUseSurfaceTexture +
                "\nsupportHwEncode:" + this.isSupportHwEncode +
                "\nenableZsl:" + this.enableZsl +
                "\nisHighPerformanceCpu:" + this.isHighPerformanceCpu +
                "\nisHdTakePicture:" + this.isHdTakePicture +
                "\nenableRtReuse:" + this.isEnableRtReuse +
                "\nenableEGLImage:" + this.isEnableEGLImage +
                "\nshouldUpdateImageBeforeTakePicture:" + this.shouldUpdateImageBeforeTakePicture
    }

    class CameraConfigBuilder {
        /**
         * This is a var, so it can be swapped for a prepared instance; the with calls then write
         * into that instance.
         */
        var config: CameraConfig = CameraConfig()

        /**
         * Returns the builder's own instance, not a copy, so later with calls also change a
         * snapshot taken earlier.
         */
        fun getConfigSnapshot(): CameraConfig {
            return config
        }

        fun withCameraRatio(cameraRatio: VEPreviewRadio): CameraConfigBuilder {
            this.config.cameraRatio = cameraRatio
            return this
        }

        fun withHdPreview(flag: Boolean): CameraConfigBuilder {
            this.config.isHdPreview = flag
            return this
        }

        fun withUseFrontCamera(flag: Boolean): CameraConfigBuilder {
            this.config.isUseFrontCamera = flag
            return this
        }

        fun withUseCameraV2(flag: Boolean): CameraConfigBuilder {
            this.config.isUseCameraV2 = flag
            return this
        }

        fun withUseSurfaceTexture(flag: Boolean): CameraConfigBuilder {
            this.config.isUseSurfaceTexture = flag
            return this
        }

        fun withSupportHwEncode(flag: Boolean): CameraConfigBuilder {
            this.config.isSupportHwEncode = flag
            return this
        }

        fun withEnableZsl(flag: Boolean): CameraConfigBuilder {
            this.config.enableZsl = flag
            return this
        }

        fun withHighPerformanceCpu(flag: Boolean): CameraConfigBuilder {
            this.config.isHighPerformanceCpu = flag
            return this
        }

        fun withHdTakePicture(flag: Boolean): CameraConfigBuilder {
            this.config.isHdTakePicture = flag
            return this
        }

        fun withEnableRtReuse(flag: Boolean): CameraConfigBuilder {
            this.config.isEnableRtReuse = flag
            return this
        }

        fun withEnableEGLImage(flag: Boolean): CameraConfigBuilder {
            this.config.isEnableEGLImage = flag
            return this
        }

        fun withShouldUpdateImageBeforeTakePicture(flag: Boolean): CameraConfigBuilder {
            this.config.shouldUpdateImageBeforeTakePicture = flag
            return this
        }
    }
}
