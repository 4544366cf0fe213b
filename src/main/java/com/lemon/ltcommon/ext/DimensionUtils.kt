/*
 * Number extensions that convert a value to px or dp through DisplayUtils' float conversions.
 */
package com.lemon.ltcommon.ext

import com.lemon.ltcommon.permission.DisplayUtils

/**
 * @Description: 尺寸的工具类
 */

object DimensionUtils {

    fun <T : Number> T.toPx(): T {
        return DisplayUtils.floatToPx(this.toFloat()) as T
    }

    fun <T : Number> T.toDp(): T {
        return DisplayUtils.floatToDp(this.toFloat()) as T
    }

}
