package com.garreza.plus.basisplatform.appsetting

import com.garreza.sweet.common.ttsettings.TtSettings
import com.garreza.sweet.common.ttsettings.module.BeautymeDouyinLoginDialog

/**
 * Opens the sign-in guide dialog: the remote settings entry for the dialog gives each banner type
 * (settings page, looks unlock, business operations) its top image, title, subtitle and button
 * wording. Without settings the dialog keeps its layout's texts. It only fills the dialog: each caller
 * sets its listener and then shows it once; signing in is the listener's business.
 */
object LoginHelper {

    fun showLoginDialog(dialog: LoginDialog, type: LoginDialog.BannerType) {
        val config = TtSettings.getInstance().getSetting(BeautymeDouyinLoginDialog::class.java)
        when (type) {
            LoginDialog.BannerType.SETTING_PAGE -> config?.setting_page?.let {
                dialog.setContent(it.top_image_url, it.title, it.subtitle, it.button_wording)
            }
            LoginDialog.BannerType.LOOKS_UNLOCK -> config?.looks_unlock?.let {
                dialog.setContent(it.top_image_url, it.title, it.subtitle, it.button_wording)
            }
            LoginDialog.BannerType.BUSINESS_OPERATIONS -> config?.business_operations?.let {
                dialog.setContent(it.top_image_url, it.title, it.subtitle, it.button_wording)
            }
        }
    }
}
