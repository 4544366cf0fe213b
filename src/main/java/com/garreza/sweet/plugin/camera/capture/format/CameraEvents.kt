/*
 * Declares reporting calls for launch status, permission events and named events; the companion
 * holds event-name strings that callers can pass as the name argument.
 */
package com.garreza.sweet.plugin.camera.capture.format

interface CameraEvents {
    fun reportLaunchStatus(info: String)
    fun reportPermissionEvent(name: String)
    fun reportEvent(name: String)

    companion object Events {
        const val CLICK_REJECT_SYS_POPUP = "click_reject_sys_popup"
        const val CLICK_ALLOW_SYS_POPUP = "click_allow_sys_popup"
        const val SHOW_TARGET_SYS_POPUP = "show_target_sys_popup"
        const val SHOW_TARGET_OWN_POPUP = "show_target_own_popup"
        const val TOUCH_AUTO_FOCUS = "touch_auto_focus"
        const val TOUCH_AUTO_METRING = "touch_auto_metring"
    }
}
