/*
 * Binds the real home button: it keeps a weak reference to the icon, applies visibility, alpha and
 * light or dark backgrounds to it, and on click reports the return-home event and then runs the
 * dismiss callback. Setters called before a successful bind, or after the button is collected, do
 * nothing.
 */
package com.garreza.sweet.mainpage.abtest

import android.app.Activity
import com.garreza.plus.uimodule.view.EffectsButton
import com.garreza.sweet.mainpage.R
import com.garreza.sweet.mainpage.manager.MainPageManager
import com.lm.components.utils.ClickThrottle
import java.lang.ref.WeakReference

internal class VisibleHomeAbKit(override var type: Int) : HomeAbKit {

    /**
     * A weak reference, because this kit lives in a process-wide lazy property and a strong
     * reference would keep the button, and through it its screen, alive.
     */
    private var buttonRef: WeakReference<EffectsButton>? = null
    override fun bind(activity: Activity?, icon: EffectsButton,  dismissPanels: () -> Unit) {
        // With a null activity nothing is stored and no listener is set.
        activity?.let {
            buttonRef = WeakReference(icon)
            icon.setOnClickEffectButtonListener(ClickListener(dismissPanels))
        }
    }

    override fun setVisibility(visibility: Int) {
        buttonRef?.get()?.visibility = visibility
    }

    override fun setAlpha(alpha: Float) {
        buttonRef?.get()?.alpha = alpha
    }

    override fun setDarkIcon(darkIcon: Boolean) {
        // darkIcon true selects camera_ic_home_b, and false selects camera_ic_home_w.
        buttonRef?.get()?.setBackgroundResource(
            if (darkIcon) R.drawable.camera_ic_home_b else R.drawable.camera_ic_home_w
        )
    }

    private class ClickListener(private val dismissPanels: () -> Unit) : EffectsButton.EffectButtonListener {
        override fun onClickEffect() {
            // Clicks that ClickThrottle flags as too fast are dropped before reporting, so a burst
            // of taps yields one report and one dismiss.
            if (ClickThrottle.isFastClick()) return
            MainPageManager.reportReturnHome()
            dismissPanels.invoke()
        }
    }

    /**
     * This returns true whatever the activity is, including null.
     */
    override fun canShow(activity: Activity?): Boolean = true
}
