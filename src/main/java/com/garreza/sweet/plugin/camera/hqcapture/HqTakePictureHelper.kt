package com.garreza.sweet.plugin.camera.hqcapture

import com.garreza.sweet.common.compatibility.SvrDeviceInfo
import com.garreza.sweet.common.storage.KeyValueStore

/**
 * High-quality capture settings. The three modes (X, 2x, video) are stored as ints; a mode is
 * "on" when its stored value is not 0. The size and time of the last capture are kept for the
 * next capture's decisions.
 */
object HqTakePictureHelper {

    private const val KEY_HQ_X_TYPE = "sys.hqtakepicture.x_type"
    private const val KEY_HQ_2X_TYPE = "sys.hqtakepicture.2x_type"
    private const val KEY_HQ_VIDEO_TYPE = "sys.hqtakepicture.video_type"

    @Volatile
    var lastBitmapWidth = 0
        private set

    @Volatile
    var lastBitmapHeight = 0
        private set

    @Volatile
    var lastCaptureWithTorch = false
        private set

    @Volatile
    var lastCaptureTime = 0L
        private set

    @JvmStatic
    fun isHqWithXType(): Boolean = KeyValueStore.getInstance().getInt(KEY_HQ_X_TYPE, 0) != 0

    @JvmStatic
    fun isHqWith2xType(): Boolean = KeyValueStore.getInstance().getInt(KEY_HQ_2X_TYPE, 0) != 0

    @JvmStatic
    fun isHqWithVideoType(): Boolean = KeyValueStore.getInstance().getInt(KEY_HQ_VIDEO_TYPE, 0) != 0

    @JvmStatic
    fun setHqWithXType(type: Int) {
        KeyValueStore.getInstance().setInt(KEY_HQ_X_TYPE, type)
    }

    @JvmStatic
    fun setHqWith2xType(level: Int) {
        KeyValueStore.getInstance().setInt(KEY_HQ_2X_TYPE, level)
    }

    @JvmStatic
    fun setHqWithVideoType(format: Int) {
        KeyValueStore.getInstance().setInt(KEY_HQ_VIDEO_TYPE, format)
    }

    /** Whether the device config marks high-quality capture as supported (hqSupport 1). */
    @JvmStatic
    fun isSupported(): Boolean = SvrDeviceInfo.hqConfig.hqSupport == 1

    @JvmStatic
    fun setBitmapSize(width: Int, height: Int) {
        lastBitmapWidth = width
        lastBitmapHeight = height
    }

    @JvmStatic
    fun recordCapture(withTorch: Boolean, timestamp: Long) {
        lastCaptureWithTorch = withTorch
        lastCaptureTime = timestamp
    }
}
