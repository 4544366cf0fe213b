/*
 * Builds MP4 encode settings, with remuxing enabled, for an existing video, taking the output
 * resolution from the file's info array.
 */
package com.garreza.sweet.plugin.camera.focus

import com.ss.android.vesdk.VEUtils
import com.ss.android.vesdk.VEVideoEncodeSettings

object VideoEncodeUtil {
    /**
     * 创建[VEVideoEncodeSettings]
     *
     * @param rotation 旋转角度
     * @return 视频编码Settings
     */
    fun buildEncodeSettings(
        rotation: Int,
        inputVideoPath: String
    ): VEVideoEncodeSettings {
        val videoInfo = IntArray(11)
        VEUtils.getVideoFileInfo(inputVideoPath, videoInfo)
        val builder = VEVideoEncodeSettings.Builder(2)
            .setRotate(rotation)
            .setCompileType(VEVideoEncodeSettings.COMPILE_TYPE.COMPILE_TYPE_MP4)
            .setEnableRemuxVideo(true)
        // For 90 or 270 degrees the first two info entries are swapped, so 1920 and 1080 become
        // setVideoRes(1080, 1920).
        if (rotation == 90 || rotation == 270) {
            builder.setVideoRes(videoInfo[1], videoInfo[0])
        } else {
            builder.setVideoRes(videoInfo[0], videoInfo[1])
        }
        return builder.build()
    }
}
