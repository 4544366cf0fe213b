/*
 * Reuses ProgressButton's two-shade progress fill with a fixed corner radius of 3dp, converted to
 * pixels by ScreenUtils, instead of half the view height.
 */
package com.garreza.plus.libadbanner

import android.content.Context
import android.util.AttributeSet
import com.garreza.sweet.common.filestorage.ScreenUtils

class RetcProgressButton : ProgressButton {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getRadius(): Float {
        return ScreenUtils.dpToPx(3f).toFloat()
    }
}
