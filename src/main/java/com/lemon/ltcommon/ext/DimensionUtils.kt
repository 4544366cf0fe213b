package com.lemon.ltcommon.ext

import com.lemon.ltcommon.permission.DisplayUtils

/**
 * @Description: 尺寸的工具类
 */

object DimensionUtils {

    /**
     * The receiver goes through its Float value, so 2 becomes 2f before DisplayUtils scales it,
     * and the result is turned back into the receiver's type (an Int or Long drops the fraction).
     */
    fun <T : Number> T.toPx(): T {
        val px = DisplayUtils.floatToPx(this.toFloat())
        return when (this) { is Int -> px.toInt(); is Long -> px.toLong(); is Double -> px.toDouble(); else -> px } as T
    }

    fun <T : Number> T.toDp(): T {
        val dp = DisplayUtils.floatToDp(this.toFloat())
        return when (this) { is Int -> dp.toInt(); is Long -> dp.toLong(); is Double -> dp.toDouble(); else -> dp } as T
    }

}
