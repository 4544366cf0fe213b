/*
 * Converts dp to whole pixels using the system display density, not the density of any particular
 * Context.
 */
package com.garreza.sweet.mainpage.util

import android.content.res.Resources

class SizeHelper {
    companion object {
        /**
         * dp 转换为 px
         */
        fun dpToPx(dp: Float): Int {
            val display = Resources.getSystem().displayMetrics
            // Adding 0.5 rounds positive results to the nearest pixel; for example, 10dp at
            // density 2.75 gives 27.5 + 0.5, which becomes 28.
            return (dp * display.density + 0.5f).toInt()
        }
    }
}
