/*
 * Image view that shows one of two faces depending on its selected state, loaded either from URLs
 * or from resource ids. loadUrls or loadIds stores both sources and the mode, then start loads the
 * face that matches isSelected. Because setSelected calls start again, toggling selection swaps
 * the image. Load outcomes go to LoadCallback as normal or selected success or failure. Pressing
 * dims the drawable through a color filter, and draw strokes a ring over the image whose color
 * follows the highlighted flag.
 */
package com.garreza.plus.uimodule.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import com.garreza.plus.uimodule.R
import com.garreza.sweet.common.app.AppContextHolder
import com.lm.components.imageload.ImageLoaderProvider
import com.lm.components.imageload.ImageStateListener
import com.lm.components.imageload.fresco.FrescoImageView

class TwoFaceIcon constructor(ctx: Context, attrs: AttributeSet?, defStyle: Int) : FrescoImageView(ctx, attrs, defStyle) {
    var normalUrl: String? = null
    var selectedUrl: String? = null
    var normalId: Int? = null
    var selectedId: Int? = null
    /**
     * Chooses which pair start reads: true after loadIds (ids), false after loadUrls (URLs).
     */
    private var useResourceIds: Boolean = false
    var twoFaceLoadCallback: LoadCallback? = null
    private var highlighted: Boolean = false
    /**
     * Leaves RGB unchanged and scales alpha by 0.5, so a filtered drawable keeps its colors at
     * half opacity; for example, alpha 255 becomes about 127.
     */
    private var colorMatrix: ColorMatrix = ColorMatrix(floatArrayOf(
            1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 0.5f, 0f))
    private val colorFilter: ColorMatrixColorFilter = ColorMatrixColorFilter(colorMatrix)
    private lateinit var mCirclePaint: Paint

    private var pressStateEnabled: Boolean = false
    private var pressedState: Boolean = false
    private var highlightCircleColor: Int = 0
    private var normalCircleColor: Int = 0

    init {
        init()
    }

    constructor(ctx: Context) : this(ctx, null) {
        init()
    }

    constructor(ctx: Context, attrs: AttributeSet?) : this(ctx, attrs, 0) {
        init()
    }

    /**
     * mCirclePaint is lateinit and read by draw, so this must run before the first draw. It builds
     * a 3px anti-aliased stroke paint and resolves both ring colors from resources.
     */
    fun init() {
        mCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        highlightCircleColor = ContextCompat.getColor(context, R.color.filter_round_color)
        normalCircleColor = ContextCompat.getColor(context, R.color.transparent_background)
        mCirclePaint.style = Paint.Style.STROKE
        mCirclePaint.strokeWidth = 3f
    }


    /**
     * start loads the face for the current selection, and the other face is prefetched so a later
     * selection change can show it sooner.
     */
    fun loadUrls(normalUrl: String?, selectedUrl: String?, twoFaceLoadCallback: LoadCallback) {
        this.useResourceIds = false
        this.normalUrl = normalUrl
        this.selectedUrl = selectedUrl
        this.twoFaceLoadCallback = twoFaceLoadCallback
        start()

        // prefetch the image of the state that is not shown yet
        val prefetchUrl = if (isSelected) normalUrl else selectedUrl
        prefetchUrl?.let {
            // Strings made only of digits, such as "1024", are not prefetched.
            if (!TextUtils.isDigitsOnly(it)) {
                ImageLoaderProvider.getImageLoader().prefetch(AppContextHolder.getInstance().getContext(), it)
            }
        }
    }

    fun loadIds(normalId: Int?, selectedId: Int?) {
        this.useResourceIds = true
        this.normalId = normalId
        this.selectedId = selectedId
        // Resource mode drops any earlier callback, so the listeners in start notify no one.
        this.twoFaceLoadCallback = null
        start()
    }

    /**
     * Picks the source by mode and then by selection; for example, useResourceIds true with
     * isSelected false loads normalId. If the chosen source is null, nothing loads and no callback
     * fires.
     */
    private fun start() {
        if (useResourceIds) {
            if (isSelected) {
                selectedId?.let {
                    ImageLoaderProvider.getImageLoader().loadResIntoViewWithListener(this,
                            it, object : ImageStateListener {
                        override fun onLoadFailed() {
                            twoFaceLoadCallback?.onSelectedLoadFailed();
                        }

                        override fun onSuccess() {
                            twoFaceLoadCallback?.onSelectedLoadSuccess();
                        }
                    })
                }
            } else {
                normalId?.let {
                    ImageLoaderProvider.getImageLoader().loadResIntoViewWithListener(this,
                            it, object : ImageStateListener {
                        override fun onLoadFailed() {
                            twoFaceLoadCallback?.let { it.onNormalLoadFailed() }
                        }

                        override fun onSuccess() {
                            twoFaceLoadCallback?.let { it.onNormalLoadSuccess() }
                        }
                    })
                }
            }
        } else {
            if (isSelected) {
                selectedUrl?.let {
                    ImageLoaderProvider.getImageLoader().loadUriIntoViewSized(this, it, object : ImageStateListener {
                        override fun onLoadFailed() {
                            twoFaceLoadCallback?.let { it.onSelectedLoadFailed() }
                        }

                        override fun onSuccess() {
                            twoFaceLoadCallback?.let { it.onSelectedLoadSuccess() }
                        }
                    })
                }
            } else {
                normalUrl?.let {
                    ImageLoaderProvider.getImageLoader().loadUriIntoViewSized(this, it, object : ImageStateListener {
                        override fun onLoadFailed() {
                            twoFaceLoadCallback?.let { it.onNormalLoadFailed() }
                        }

                        override fun onSuccess() {
                            twoFaceLoadCallback?.let { it.onNormalLoadSuccess() }
                        }
                    })
                }
            }
        }

    }

    override fun setSelected(selected: Boolean) {
        // super runs first so that isSelected inside start already holds the new value.
        super.setSelected(selected)

        start()
    }

    /**
     * With no drawable nothing happens. When pressStateEnabled is false, a press applies the
     * half-alpha filter and a release clears it.
     */
    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed);

        val drawable = drawable;
        if (drawable != null) {
            if (pressed) {
                if (pressStateEnabled) {
                    if (pressedState) {
                    }
                } else {
                    drawable.colorFilter = this.colorFilter
                }
            } else {
                if (pressStateEnabled) {
                    if (pressedState) {
                    }
                } else {
                    drawable.clearColorFilter()
                }
            }
        }
    }

    /**
     * Only stores the flag; draw reads it on the next redraw, which this call does not request.
     */
    fun setHighlighted(highlighted: Boolean){
        this.highlighted = highlighted
    }

    /**
     * The ring is drawn after super so it sits on top of the image. Its center is (width/2,
     * height/2) and its radius comes from the width alone; a 48x48 view gets center 24,24 and
     * radius 23.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if(highlighted){
            mCirclePaint.color = highlightCircleColor
        }else{
            mCirclePaint.color = normalCircleColor
        }
        canvas.drawCircle((width/2).toFloat(),(height/2).toFloat(),(width/2-1).toFloat(),mCirclePaint)
    }

    fun clear() {
    }

    /**
     * The normal pair reports on the unselected face and the selected pair on the selected face,
     * following isSelected at the time start ran.
     */
    interface LoadCallback{
        fun onNormalLoadSuccess()
        fun onNormalLoadFailed()
        fun onSelectedLoadSuccess()
        fun onSelectedLoadFailed()
    }
}
