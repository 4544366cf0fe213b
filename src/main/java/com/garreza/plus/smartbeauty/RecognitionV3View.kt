/*
 * Draws a face-scan overlay: a translucent mask with a circular hole ringed by a stroke, a masked
 * white band from a screen-width-derived line to the bottom, and a rounded tip box whose text
 * follows the tip mode. Callers drive it through showWithBounce, which shrinks the circle from 1.2
 * to 1.0 and then starts an endless pulse, and through startExpandAnimation, which cancels the
 * pulse, widens the circle and then fades the mask. onDraw reads the scale, radius-scale and alpha
 * fields that these animators write. It fills recognitionRect once and reports that through the
 * draw-finish listener. When the growing circle reaches the left edge, onDraw calls destroy, whose
 * cancel fires the destroy-finish listener.
 */
package com.garreza.plus.smartbeauty

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator

import com.garreza.plus.R
import com.garreza.sweet.common.filestorage.ScreenUtils

class RecognitionV3View : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    /**
     * Created lazily by findCachedView; maps view ids to lookup results so repeated lookups skip
     * findViewById.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun initView() {
        initPaints()
    }

    //扫描圈渐变
    private var sweepGradient: SweepGradient? = null

    //放大动画
    private var pulseAnimator: ValueAnimator? = null

    //收缩动画
    private var expandAnimator: ValueAnimator? = null

    /**
     * Called from onDraw the first time recognitionRect is filled.
     */
    private var drawFinishListener: DrawFinishListener? = null
    /**
     * Called only when expandAnimator is cancelled. destroy triggers it, but stop does not,
     * because stop removes listeners before cancelling.
     */
    private var destroyFinishListener: DestroyFinishListener? = null

    //扫脸框半径
    private val radius = ScreenUtils.dpToPx(140f).toFloat()
    //中心点y 坐标偏移
    private val centerOffsetY = ScreenUtils.dpToPx(120f).toFloat()
    //提示框
    private val tipWidth = ScreenUtils.dpToPx(150f)
    private val tipHeight = ScreenUtils.dpToPx(30f)
    //提示框中心点y坐标到整个圆中心点y坐标的向量
    private val tipOffsetY = ScreenUtils.dpToPx(190f).toFloat()


    /**
     * Top of the bottom band, derived from the screen width with the multiply done first: 1080 * 4
     * / 3 = 1440.
     */
    private val bottomRectTop = ScreenUtils.getCachedScreenWidth() * 4 / 3

    /**
     * Base ring thickness; onDraw rescales strokePaint.strokeWidth from it on every frame.
     */
    private val strokeWidth = ScreenUtils.dpToPx(3f).toFloat()

    private val tipCornerRadius = ScreenUtils.dpToPx(3f)

    /**
     * Written by the bounce (1.2 to 1.0) and pulse (1 to 1.1 to 1) animators; after the pulse is
     * cancelled it keeps its last value.
     */
    private var scaleFactor = 1f
    /**
     * Written by expandAnimator from 1 to 1.5; multiplied with scaleFactor and radius to give the
     * drawn radius.
     */
    private var radiusScale = 1f
    /**
     * 1.0f.toInt() is 1. onDraw treats 1 as "leave paint alpha alone". The mask animator scales
     * its fraction to a 0-255 alpha for the mask and stroke.
     */
    private var overlayAlpha = (1.0f).toInt()
    /**
     * The mask colour's own alpha, read in initPaints; the mask fades from it by the same fraction
     * as the ring fades from 255.
     */
    private var maskAlpha = 255

    /**
     * Ring bounds, rebuilt in each onDraw around the current radius.
     */
    private var scanRect = RectF()
    private val srcOutXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    /**
     * Bounds of the circle at its largest pulse size, filled in onDraw; a left of 0 counts as not
     * yet set.
     */
    val recognitionRect = Rect(0, 0, 0, 0)
    private val pulseScale = 1.1f

    /**
     * getSTATE_* hands these values to callers for setScanState.
     */
    private val stateStart = 1
    private val stateScanRight = 2
    private val stateScanError = 3
    private val stateScanFail = 4
    private var state = stateStart

    /**
     * Starts with no tip; changed only through setTipMode while the view is not gone.
     */
    private var tipMode = BeautyMode.MODE_NO_TIP
    private val tipRect = RectF(0f,0f,0f,0f)
    private val strokePaint = Paint()
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val whitePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tipBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Kotlin runs this after the property initializers declared above it, so the paints exist when
     * initPaints configures them; placed above them it would run on paints not yet created.
     */
    init {
        initView()
    }

    /**
     * Each call builds a new animator and stores it in pulseAnimator. Every 1000 ms cycle runs 1
     * to 1.1 to 1, and each update writes scaleFactor.
     */
    fun start() {
        pulseAnimator = ObjectAnimator.ofFloat(1f, pulseScale, 1f)
        pulseAnimator?.duration = 1000
        pulseAnimator?.interpolator = LinearInterpolator()
        pulseAnimator?.repeatCount = ValueAnimator.INFINITE
        pulseAnimator?.addUpdateListener {
            scaleFactor = it.animatedValue as Float
            invalidate()
        }
        pulseAnimator?.start()
    }

    //开始向内收缩的动画
    fun startExpandAnimation() {
        // Listeners go first, so cancelling sends no end or cancel callbacks; a cancelled animator
        // sends no further updates.
        pulseAnimator?.removeAllListeners()
        pulseAnimator?.cancel()

        //范围缩小
        expandAnimator = ObjectAnimator.ofFloat(1f, 1.5f)
        // With a 420 px radius and centerX 540, scanLeft reaches 0 at radiusScale 540 / 420 ≈
        // 1.29, so onDraw calls destroy before this reaches 1.5.
        expandAnimator?.addUpdateListener {
            radiusScale = it.animatedValue as Float
            invalidate()
        }
        // Only cancellation reports destroy-finish; a normal end notifies nobody.
        expandAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                destroyFinishListener?.onDestroyFinish()
            }
        })
        //蒙层透明度
        val maskAnimator = ObjectAnimator.ofFloat(1.0f, 0.3f)
        maskAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animation?.cancel()
            }
        })
        // Maps the 1.0 to 0.3 fraction onto 255 down to 76 (0.3 * 255 = 76.5, truncated). The
        // value stays at 76 after the fade ends.
        maskAnimator.addUpdateListener {
            overlayAlpha =  ((it.animatedValue as Float) * 255).toInt()
            invalidate()
        }

        val animatorSet = AnimatorSet()
        // Runs the widening first and the fade after it. The set's duration applies to each child,
        // so each runs 1000 ms.
        animatorSet.play(expandAnimator).before(maskAnimator)
        animatorSet.duration = 1000
        animatorSet.start()
    }

    /**
     * Uses the animator's default duration; the pulse starts only once this shrink ends.
     */
    fun showWithBounce() {
        visibility = VISIBLE

        val showAnimator = ObjectAnimator.ofFloat(1.2f, 1.0f)
        showAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animation?.cancel()
                start()
            }
        })
        showAnimator.addUpdateListener {
            scaleFactor = it.animatedValue as Float
            invalidate()
        }
        showAnimator.start()
    }

    /**
     * Hides the view and silences both animators before cancelling them. The bounce and mask
     * animators are local and are not reachable here.
     */
    fun stop(){
        visibility = View.GONE
        pulseAnimator?.removeAllListeners()
        pulseAnimator?.cancel()
        expandAnimator?.removeAllListeners()
        expandAnimator?.cancel()
    }

    /**
     * Cancel comes before removeAllListeners so the cancel callback from startExpandAnimation
     * still fires onDestroyFinish; swapping the two calls would drop it.
     */
    fun destroy() {
        visibility = View.GONE
        expandAnimator?.cancel()
        expandAnimator?.removeAllListeners()
    }

    fun setDrawFinishLsn(drawFinishLsn: DrawFinishListener) {
        this.drawFinishListener = drawFinishLsn
    }

    fun setDestroyFinishLsn(drawDestroyFinishLsn: com.garreza.plus.smartbeauty.DestroyFinishListener) {
        this.destroyFinishListener = drawDestroyFinishLsn
    }

    private fun initPaints() {
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = strokeWidth

        maskPaint.style = Paint.Style.FILL_AND_STROKE
        maskPaint.color = resources.getColor(R.color.black_fifty_percent)
        // Read after the colour is set, so the fade in onDraw scales from this colour's own alpha.
        maskAlpha = maskPaint.alpha

        whitePaint.style = Paint.Style.FILL_AND_STROKE
        whitePaint.color = resources.getColor(R.color.white)

        tipBackgroundPaint.style = Paint.Style.FILL_AND_STROKE
        tipBackgroundPaint.color = resources.getColor(R.color.black_fifty_percent)

        textPaint.color = ContextCompat.getColor(this.context, R.color.white)
        textPaint.textSize = ScreenUtils.dpToPx(15f).toFloat()
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example: maskAlpha 128 and overlayAlpha 76 give a mask alpha of 76 * 128 / 255 = 38, and
        // a ring alpha of 76.
        if (overlayAlpha != 1) {
            maskPaint.alpha = overlayAlpha * maskAlpha / 255
            strokePaint.alpha = overlayAlpha
        }
        // With left 0 and width 1080, centerX is 540. centerY sits centerOffsetY above the
        // vertical midpoint.
        val centerX = (left + width) / 2f
        val centerY = (top + height) / 2f - centerOffsetY
        val scanRadius = radius * scaleFactor * radiusScale
        // Sized with pulseScale to cover the largest pulse circle. For example, a radius of 420
        // gives a half-size of 462, so at centerX 540 the left edge is 78.
        if (this.recognitionRect.left == 0) {
            this.recognitionRect.set(
                (centerX - radius * pulseScale).toInt(),
                (centerY - radius * pulseScale).toInt(),
                (centerX + radius * pulseScale).toInt(),
                (centerY + radius * pulseScale).toInt()
            )
            drawFinishListener?.onDrawFinish()
        }
        val scanLeft = centerX - scanRadius
        // The circle has grown past the left edge. destroy hides the view and reports
        // destroy-finish, but this frame still draws to the end.
        if (scanLeft <= 0) {
            Log.i("RecognitionV3View", "out rect destroy")
            destroy()
        }
        //绘制扫脸范围
        canvas?.drawCircle(centerX, centerY, scanRadius, maskPaint)
        // SRC_OUT keeps the rect only where the circle just drawn left no coverage, so the circle
        // becomes a hole in the mask. The mode is reset right after so later shapes draw normally.
        maskPaint.xfermode = srcOutXfermode
        canvas?.drawRect(
            this.left.toFloat(),
            this.top.toFloat(),
            this.right.toFloat(),
            this.bottom.toFloat(),
            maskPaint
        )
        maskPaint.xfermode = null
        // The band is filled white first and then covered by the mask paint, so it shows as dimmed
        // white.
        canvas?.drawRect(
            this.left.toFloat(),
            bottomRectTop.toFloat(),
            this.right.toFloat(),
            this.bottom.toFloat(),
            whitePaint
        )
        canvas?.drawRect(
            this.left.toFloat(),
            bottomRectTop.toFloat(),
            this.right.toFloat(),
            this.bottom.toFloat(),
            maskPaint
        )
        val fm: Paint.FontMetrics = textPaint.getFontMetrics()
        // Subtracting half of fm.top plus fm.bottom centres the glyphs on the tip centre line.
        // This works because top is negative and bottom is positive.
        val baseline: Float = (centerY + tipOffsetY - fm.top / 2 - fm.bottom / 2)
        // 提示框宽高按整数像素减半
        tipRect.set(
            centerX - tipWidth / 2,
            centerY + tipOffsetY - tipHeight / 2 - tipCornerRadius / 2,
            centerX + tipWidth / 2,
            centerY + tipOffsetY + tipHeight / 2 + tipCornerRadius / 2)
        // Example: with tipHeight 90 and tipCornerRadius 9, each half is 45 + 4 pixels, so the box
        // is 98 px tall.
        canvas?.drawRoundRect(tipRect, tipCornerRadius.toFloat(), tipCornerRadius.toFloat(), tipBackgroundPaint )
        canvas?.drawText(getTipString(), centerX, baseline, textPaint)

        scanRect.set(scanLeft, centerY - scanRadius, centerX + scanRadius, centerY + scanRadius)

        // The error state gets a plain white ring with no shader. Every other state rebuilds the
        // gradient each frame around the ring centre.
        sweepGradient = if (state == stateScanError) {
            strokePaint.color = ContextCompat.getColor(this.context, R.color.white)
            null
        } else {
            // Positions run clockwise from the positive x axis. So 0.0625, 0.325 and 0.875 fall at
            // 22.5, 117 and 315 degrees, with the start colour peaking at 117.
            SweepGradient(
                scanRect.centerX(),
                scanRect.centerY(),
                intArrayOf(
                    ContextCompat.getColor(this.context, R.color.shutter_range_end),
                    ContextCompat.getColor(this.context, R.color.shutter_range_start),
                    ContextCompat.getColor(this.context, R.color.shutter_range_end)
                ),
                floatArrayOf(0.0625f, 0.325f, 0.875f)
            )
        }
        strokePaint.shader = sweepGradient
        // Thins the ring as scaleFactor rises above 1. A value of 1.1 gives 1 - 0.3 = 0.7 of the
        // base width, and 1.2 during the bounce gives 0.4.
        strokePaint.strokeWidth = strokeWidth * (1f - (scaleFactor - 1) * 3)
        canvas?.drawArc(scanRect, 0f, 360f, false, strokePaint)
    }

    /**
     * 识别状态
     * STATE_START 1
     * STATE_SCAN_RIGHT 2
     * STATE_SCAN_ERROR 3
     * STATE_SCAN_FAIL 4
     */

    fun getSTATE_START() = stateStart
    fun getSTATE_SCAN_RIGHT() = stateScanRight
    fun getSTATE_SCAN_ERROR() = stateScanError
    fun getSTATE_SCAN_FAIL() = stateScanFail

    /**
     * 设置扫脸状态
     * @param scanState 扫描状态
     */
    fun setScanState(scanState: Int) {
        // Ignored while gone. Only the error and right states are stored; other values leave state
        // unchanged. postInvalidate allows calls from off the UI thread.
        if (visibility == GONE) {
            return
        }
        if (scanState == stateScanError) {
            state = stateScanError
            postInvalidate()
        } else if (scanState == stateScanRight) {
            state = stateScanRight
            postInvalidate()
        }
    }

    fun setTipMode(tipMode: BeautyMode) {
        if (visibility == GONE) {
            return
        }
        // Redraws only on a real change of mode.
        if (this.tipMode != tipMode) {
            this.tipMode = tipMode
            postInvalidate()
        }
    }

    /**
     * Modes without a branch, MODE_NO_TIP included, draw an empty string.
     */
    private fun getTipString(): String {
        return when (this.tipMode) {
            BeautyMode.MODE_TIP_NO_FACE -> context.getString(R.string.tip_no_face)
            BeautyMode.MODE_ADJUST_FACE -> context.getString(R.string.tip_adjust_face)
            BeautyMode.MODE_CLOSE_CAMERA -> context.getString(R.string.tip_close_camera)
            BeautyMode.MODE_KEEP_STABLE -> context.getString(R.string.tip_keep_stable)
            BeautyMode.MODE_ONE_MORE_PERSON -> context.getString(R.string.tip_one_more_people)
            BeautyMode.MODE_TIP_MOVE_FACE -> context.getString(R.string.tip_move_face)
            BeautyMode.MODE_SCAN_SUCCESS -> context.getString(R.string.tip_smart_beauty_completely)
            else -> ""
        }
    }
    /**
     * Empties the cache but keeps the map.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Creates the map on first use. On a miss it looks the id up under this view and stores the
     * result, which may be null.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            viewCache?.put(viewId, view)
        }
        return view
    }
}
