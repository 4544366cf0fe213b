package com.garreza.sweet.mainpage.ab

import android.app.Activity
import com.garreza.plus.uimodule.view.EffectsButton
import com.garreza.sweet.mainpage.abtest.homeAbKit

/**
 * Camera-page side of the home A/B test: binds the go-to-home icon through the group's kit and
 * tells whether the user's group shows the home page.
 */
class GotoHomeHelper private constructor() {

    /**
     * Binds the icon; a click runs [dismissPanels] (only the visible group's kit listens).
     */
    fun showGotoHome(activity: Activity?, icon: EffectsButton, dismissPanels: () -> Unit) {
        homeAbKit.bind(activity, icon, dismissPanels)
    }

    fun shouldGotoHome(): Boolean = homeAbKit.canShow(null)

    companion object {
        private val instance = GotoHomeHelper()

        @JvmStatic
        fun getInstance(): GotoHomeHelper = instance
    }
}
