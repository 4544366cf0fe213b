/*
 * Callbacks that ShareGuideDialog sends for its go-to-app button, its cancel text and its
 * dismissal.
 */
package com.garreza.plus.decorate

interface GuideListener {
    fun onGoToApp(dialog: ShareGuideDialog)
    fun onCancel(dialog: ShareGuideDialog)
    fun dismiss()
}
