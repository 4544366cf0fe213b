/*
 * Divides a frame size by a whole-number sample chosen from its shorter side, ranging from 1 up to
 * 7, and rounds each result down to an even number.
 */
package com.garreza.sweet.plugin.camera

import android.graphics.Point
import com.garreza.sweet.plugin.log.Logger2
import kotlin.math.min

/**
 * description: 能够根据不同的分辨率，计算合适的采样率
 */
object SampleSizeHelper {

    /**
     * 得到一个偶数值作为采样大小
     *
     * @param width  宽度
     * @param height 高度
     * @return 包含宽高信息的Point对象
     */
    fun calcDetectSize(width: Int, height: Int): Point {
        val stdLength = min(width, height)
        val sample: Int
        sample = if (stdLength > 3360) {
            7
        } else if (stdLength >= 1920) {
            stdLength / 480
        } else if (stdLength >= 768) {
            3
        } else if (width shr 1 >= 256 && height shr 1 >= 256) {
            2
        } else { // 再小的就不降采
            1
        }
        // The expression and 1.inv() clears the low bit. For example, 1440x2560 gives sample 3, so
        // 2560/3 = 853 becomes 852, while 1440/3 = 480 stays 480.
        val sw = width / sample and 1.inv()
        val sh = height / sample and 1.inv()
        Logger2.info("SampleSizeHelper", "calcDetectSample width: $width, height: $height, sample: $sample, sw: $sw, sh: $sh")
        return Point(sw, sh)
    }
}
