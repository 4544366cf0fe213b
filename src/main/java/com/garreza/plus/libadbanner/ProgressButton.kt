/*
 * Paints a text view's background as a rounded bar split into two shades at a progress fraction,
 * then lets the text draw on top. On each draw, onDraw rebuilds three rectangles from the current
 * size and progress. It then paints the same rounded outline twice, each time clipped to one side
 * of the split. Subclasses change only the corner radius, by overriding getRadius.
 */
package com.garreza.plus.libadbanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

open class ProgressButton : AppCompatTextView {

    private lateinit var fullBounds: RectF
    private lateinit var remainingBounds: RectF
    private lateinit var progressBounds: RectF
    private lateinit var trackPaint: Paint
    private lateinit var progressPaint: Paint
    private var trackColor: Int = 0
    private var progressColor: Int = 0

    /**
     * Fraction of the width that is filled; it starts at 1, so the whole button shows the solid
     * shade until set otherwise.
     */
    private var mProgress = 1f


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Both paints use the same pink; the track has alpha 102 of 255, so the unfilled part
        // looks lighter.
        trackColor = Color.argb(102, 255, 138, 180)
        progressColor = Color.argb(255, 255, 138, 180)

        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        trackPaint.setColor(trackColor)
        trackPaint.setStyle(Paint.Style.FILL)

        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint.setColor(progressColor)
        progressPaint.setStyle(Paint.Style.FILL)

        fullBounds = RectF()
        remainingBounds = RectF()
        progressBounds = RectF()
    }

    /**
     * Only stores the fraction; the new split shows the next time the view draws.
     */
    fun setProgress(progress: Float) {
        mProgress = progress
    }

    override fun onDraw(canvas: Canvas) {
        val boundWidth = width.toFloat()
        val boundHeight = height.toFloat()
        val radius = getRadius()
        val progressWidth = mProgress * boundWidth

        updateBounds(boundWidth, boundHeight, progressWidth)

        // Clipping one full rounded rectangle keeps the rounded ends while the split edge stays
        // straight; with width 200 and progress 0.25, the solid part covers 0 to 50 and the track
        // covers 50 to 200.
        if (mProgress < 1f) {
            canvas.save()
            canvas.clipRect(remainingBounds)
            canvas.drawRoundRect(fullBounds, radius, radius, trackPaint)
            canvas.restore()
        }

        if (mProgress > 0f) {
            canvas.save()
            canvas.clipRect(progressBounds)
            canvas.drawRoundRect(fullBounds, radius, radius, progressPaint)
            canvas.restore()
        }

        // Called last so the text is painted over both fills.
        super.onDraw(canvas)
    }

    private fun updateBounds(boundsWidth: Float, boundsHeight: Float, progressWidth: Float) {
        fullBounds.set(0f, 0f, boundsWidth, boundsHeight)
        remainingBounds.set(progressWidth, 0f, boundsWidth, boundsHeight)
        progressBounds.set(0f, 0f, progressWidth, boundsHeight)
    }

    /**
     * Half the height makes each end a full semicircle.
     */
    open fun getRadius(): Float {
        return height * 0.5f
    }
}
