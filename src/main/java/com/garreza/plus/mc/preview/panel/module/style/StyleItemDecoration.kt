/*
 * Spaces items in a style list and marks where each group starts. Subclasses decide through
 * isGroupHead which adapter positions are group heads. getItemOffsets gives those heads a wider
 * left gap, and onDraw draws a short vertical line in the middle of that gap beside the item's
 * icon. Paint colours follow isFullScreen, and the line's vertical shift follows isGallery.
 */
package com.garreza.plus.mc.preview.panel.module.style

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.garreza.plus.R
import com.garreza.sweet.common.filestorage.ScreenUtils

/**
 * 美妆item默认分割线  增加style
 */
abstract class StyleItemDecoration(
	private var isFullScreen: Boolean,
	private var isGallery: Boolean) : RecyclerView.ItemDecoration() {

	/**
	 * A group head gets 12dp on its left and any other item 5dp; the head line sits halfway into
	 * the 12dp gap.
	 */
	private val firstLeftOffset: Int = ScreenUtils.dpToPx(12f)
	private val commonLeftOffset: Int = ScreenUtils.dpToPx(5f)

	private val verticalTopOffset: Int = ScreenUtils.dpToPx(4f)

	private val smallVerticalOffset: Int = ScreenUtils.dpToPx(6.5f)
	private val bigVerticalOffset: Int = ScreenUtils.dpToPx(18f)

	private val radius: Int = ScreenUtils.dpToPx(3f)

	private var circlePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		color = getCircleColor()
	}
	private var linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		color = getLineColor()
	}


	private fun getCircleColor(): Int {
		return Color.parseColor(if (isFullScreen) "#80ffffff" else "#FF8AB4")
	}

	private fun getLineColor(): Int {
		return Color.parseColor(if (isFullScreen) "#33FFFFFF" else "#334A4A4A")
	}

	fun getIsFullScreen () = isFullScreen

	fun getIsGallery() = isGallery

	/**
	 * Changes only the flag; the paint colours keep their old values until setFullScreen is
	 * called.
	 */
	fun setIsFullScreen(isFullScreen: Boolean) {
		this.isFullScreen = isFullScreen
	}

	fun setIsGallery(isGallery: Boolean) {
		this.isGallery = isGallery
	}
	fun setFullScreen(fullScreen: Boolean) {
		isFullScreen = fullScreen
		circlePaint.color = getCircleColor()
		linePaint.color = getLineColor()
	}
	/**
	 * Both are final with fixed results, so heads always get a line and the circle branch is never
	 * taken.
	 */
	fun shouldDrawCircle() = false

	fun shouldDrawLine() = true


	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		super.getItemOffsets(outRect, view, parent, state)
		// getChildAdapterPosition can return NO_POSITION (-1) for a view being removed, and
		// isGroupHead receives it unchanged.
		val position = parent.getChildAdapterPosition(view)
		if (isGroupHead(position, view.tag)) {
			outRect.left = firstLeftOffset
		} else {
			outRect.left = commonLeftOffset
		}
	}

	override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {

		super.onDraw(c, parent, state)
		val childCount = parent.childCount
		for (i in 0 until childCount) {
			val view = parent.getChildAt(i)

			val position = parent.getChildAdapterPosition(view)
			if (isGroupHead(position, view.tag)) {
				if (shouldDrawCircle()) {
					val offsetZero = firstLeftOffset
					val lineX = view.left - offsetZero / 2
					val lineY = (view.top + view.bottom) / 2 + verticalTopOffset
					circlePaint.color = getCircleColor()
					//drawCircle
					c?.drawCircle(lineX.toFloat(), lineY.toFloat(), radius.toFloat(), circlePaint)
				}

				if (shouldDrawLine()) {
					var lineTop: Int
					var lineBottom: Int
					// Throws if a head view has no iv_filter_item_icon. The line spans the icon's
					// height, shifted down by 18dp in gallery mode or 6.5dp otherwise; at 2 px per
					// dp an icon from 10 to 60 gives 23 to 73, or 46 to 96 in gallery mode.
					val viewIcon = view.findViewById<View>(R.id.iv_filter_item_icon)!!
					val offsetZero = firstLeftOffset
					// At 2 px per dp, a head whose left edge is at 100 gets its line at x 88.
					val lineX = view.left - offsetZero / 2
					//如果是gallery 是大icon
					//否则 是小icon
					lineTop = viewIcon.top + if (isGallery) bigVerticalOffset else smallVerticalOffset
					lineBottom = viewIcon.bottom + if (isGallery) bigVerticalOffset else smallVerticalOffset

					c?.drawLine(lineX.toFloat(), lineTop.toFloat(), lineX.toFloat(), lineBottom.toFloat(), linePaint)
				}

			}
		}
	}

	abstract fun isGroupHead(position: Int, tag : Any ?): Boolean

}
