/*
 * Holds mutable preview-page state in a process-wide object; enabled is seeded once from
 * initEnabled when the object is first used.
 */
package com.garreza.plus.mc.preview.state

import com.garreza.sweet.mainpage.ab.GotoHomeHelper

/**
 * Preview页面的一些状态
 */
object PreviewState {

    var enabled = initEnabled()

    fun initEnabled(): Boolean {
        if (GotoHomeHelper.getInstance().shouldGotoHome()) {
            return false
        }

        return false
    }
}
