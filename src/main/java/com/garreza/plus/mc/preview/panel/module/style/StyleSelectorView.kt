/*
 * A FrameLayout holding one centred ImageView. radio chooses both the view's background colour and
 * the icon's drawable: 0 picks the first pair and any other value the second. radio starts at 1,
 * so a new view shows the second pair until setRadio(0) is called.
 */
package com.garreza.plus.mc.preview.panel.module.style

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.garreza.plus.R

class StyleSelectorView @JvmOverloads constructor(
    context: Context?,
    attr: AttributeSet? = null,
    defaultStyleAttr: Int = 0
) : FrameLayout(context!!, attr, defaultStyleAttr) {
    private val icon : ImageView by lazy { ImageView(context) }
    private val backgroundResIds = intArrayOf(
        R.drawable.ic_style_back_n,
        R.drawable.ic_style_back_n_w
    )

    private val backgroundColors = intArrayOf(
        Color.parseColor("#77000000"),
        Color.parseColor("#FFEDED")
    )

    private var radio = 1

    fun setRadio(radio: Int) {
        this.radio = radio
        updateBackground()
    }


    /**
     * Must stay below the property declarations: initializers run in order, so moving it up would
     * let updateBackground read arrays that are not yet assigned.
     */
    init {
        initView()
    }

    private fun updateBackground() {
        if(radio != 0){
            setBackgroundColor(backgroundColors[1])
            icon!!.setImageResource(backgroundResIds.get(1))
        }else{
            setBackgroundColor(backgroundColors[0])
            icon!!.setImageResource(backgroundResIds.get(0))
        }
    }


    private fun initView() {
        val params = FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        icon!!.layoutParams = params
        updateBackground()
        addView(icon)
    }
}
