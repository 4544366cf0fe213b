/*
 * Contract for the home-button experiment: bind attaches an icon and its dismiss action, and the
 * setters restyle that icon.
 */
package com.garreza.sweet.mainpage.abtest

import android.app.Activity
import com.garreza.plus.uimodule.view.EffectsButton

interface HomeAbKit {

    fun bind(activity: Activity?, icon: EffectsButton,  dismissPanels: () -> Unit)
    fun setDarkIcon(darkIcon: Boolean)
    fun setAlpha(alpha: Float)
    fun setVisibility(visibility: Int)
    /**
     * VisibleHomeAbKit stores its A/B group here.
     */
    var type: Int
    fun canShow(activity: Activity?): Boolean
}
