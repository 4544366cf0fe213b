/*
 * An image view that carries the PageInfo and PageBtnInfo for one pager item so they can be read
 * back from the view.
 */
package com.garreza.sweet.mainpage.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.garreza.sweet.mainpage.model.PageBtnInfo
import com.garreza.sweet.mainpage.model.PageInfo

class MPPagerItem : ImageView {

    var pageInfo: PageInfo? = null
    var btnInfo: PageBtnInfo? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        // Both shorter constructors delegate here, so every instance starts at 300x300 pixels with
        // center-crop scaling.
        layoutParams = ViewGroup.LayoutParams(300, 300)
        scaleType = ScaleType.CENTER_CROP
    }
}
