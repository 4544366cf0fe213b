/*
 * Declares the calls a host uses to drive the business tips: setup from a root view, size and
 * effect updates, style selection, show, hide and clear, and URL handling.
 */
package com.garreza.plus.mc.preview.business

import android.view.View
import com.garreza.plus.mc.preview.panel.module.effect.EffectPanel
import com.lemon.dataprovider.IEffectInfo

interface BusinessFilterController {
    fun clearTips()
    fun handleUrl(url: String): Boolean
    fun hideTips()
    fun initViews(rootView: View)
    fun onEffectChanged(info: IEffectInfo?)
    fun onSizeChanged(w: Int, h: Int)
    fun setStyleType(type: EffectPanel.EffectType?)
    fun showEffectTips()
}
