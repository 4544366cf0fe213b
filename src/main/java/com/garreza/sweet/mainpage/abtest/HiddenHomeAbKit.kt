/*
 * Wraps another kit so that the home icon stays unbound and hidden: bind and setVisibility do
 * nothing and canShow is false, while setDarkIcon and setAlpha are forwarded to the wrapped kit.
 */
package com.garreza.sweet.mainpage.abtest

import android.app.Activity
import com.garreza.plus.uimodule.view.EffectsButton

internal class HiddenHomeAbKit(private val kit: HomeAbKit) : HomeAbKit {

    override fun bind(activity: Activity?, icon: EffectsButton, dismissPanels: () -> Unit) {}



    override fun setDarkIcon(darkIcon: Boolean) {
        kit.setDarkIcon(darkIcon)
    }

    override fun setAlpha(alpha: Float) {
        kit.setAlpha(alpha)
    }

    override fun setVisibility(visibility: Int) {}

    /**
     * This is its own field, starting at 0, and is not read from the wrapped kit.
     */
    override var type: Int = 0

    override fun canShow(activity: Activity?): Boolean = false
}
