/*
 * Shows a translucent backdrop with a lock drawable centred on it, and hands out the icon view
 * through getIconView so callers can adjust it.
 */
package com.garreza.plus.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.garreza.plus.R

/**
 * 资源未解锁表现时
 */
class EffectUnlockView : FrameLayout {

    private val iconView = ImageView(context)

    constructor(context: Context, attr: AttributeSet? = null)
            : super(context, attr, 0)

    fun getIconView(): ImageView {
        return iconView
    }

    /**
     * Runs after iconView's initializer because Kotlin initializes in declaration order, so the
     * view exists before it is centred and added.
     */
    init {
        val lp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER
        iconView.layoutParams = lp
        setBackgroundColor(Color.parseColor("#4c2C2C2C"))
        iconView.setBackgroundResource(R.drawable.ic_effect_lock_n)
        addView(iconView)
    }
}
