/*
 * Draws a row of 10dp circle views, one per page, and marks the current one by enabling it while
 * the others stay disabled. setCircleCount rebuilds every child, then setSelectPosition moves the
 * enabled state from the child at selectedIndex to the new one. The count and selectedIndex fields
 * are shared by both calls, so setCircleCount must come first; rebuilding leaves all circles
 * disabled until the next selection.
 */
package com.garreza.sweet.mainpage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.garreza.sweet.mainpage.R
import com.garreza.sweet.mainpage.util.SizeHelper

class CircleIndicator : LinearLayout {

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    private var count: Int = 0
    private var selectedIndex: Int = 0
    private val spacing: Int

    init {
        // Converted to pixels once and used as each circle's left margin.
        spacing = SizeHelper.dpToPx(6f)
    }

    fun setCircleCount(circleCount: Int) {
        count = circleCount
        updateCircles()
    }

    fun setSelectPosition(position: Int) {
        val normalPosition = normalizePosition(position)
        // With count of one or less there are no children, so getChildAt returns null and the
        // checks skip the update.
        val preSelectedView = getChildAt(selectedIndex)
        if (preSelectedView != null) {
            preSelectedView.isEnabled = false
        }
        val currentSelectedView = getChildAt(normalPosition)
        if (currentSelectedView != null) {
            currentSelectedView.isEnabled = true
        }
        selectedIndex = normalPosition
    }

    private fun updateCircles() {
        removeAllViews()
        // A single page gets no indicator at all.
        if (count <= 1) {
            return
        }
        (1..count).forEach {
            val netImageView = View(context)
            netImageView.isEnabled = false
            netImageView.setBackgroundResource(R.drawable.tab_circle_background)
            val params = LinearLayout.LayoutParams(SizeHelper.dpToPx(10f), SizeHelper.dpToPx(10f))
            params.leftMargin = spacing
            netImageView.layoutParams = params
            addView(netImageView)
        }
    }

    private fun normalizePosition(position: Int): Int {
        // Positions are one-based: with count 3, position 1 gives child 0, while 0 or 4 falls back
        // to child 0.
        val pos = position - 1
        if (pos < 0 || pos >= count) {
            return 0
        }
        return pos
    }
}
