/*
 * Sets a view's accessibility description, skipping null views.
 */
package com.lm.components.utils

import android.view.View

object ViewDescriptionHelper {

    @JvmStatic
    fun setViewDescription(view: View?, description: String) {
        view?.contentDescription = description
    }
}
