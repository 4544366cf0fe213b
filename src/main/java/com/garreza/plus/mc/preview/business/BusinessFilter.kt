/*
 * Routes the BusinessFilterController calls to a BusinessController that drives the business tips
 * view. That module is created only in initViews, so every earlier call does nothing and handleUrl
 * returns false. The module reads the filter panel's visibility and content height through
 * tipsCallback, while BusinessFilter forwards size, effect, style and URL events to it.
 */
package com.garreza.plus.mc.preview.business

import android.view.View
import com.garreza.plus.R
import com.garreza.plus.mc.preview.business.module.BusinessController
import com.garreza.plus.mc.preview.business.module.BusinessTipsView
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController
import com.garreza.plus.mc.preview.panel.module.effect.EffectPanel
import com.lemon.dataprovider.IEffectInfo
import javax.inject.Inject
import javax.inject.Singleton

class BusinessFilter @Inject constructor() :
    BusinessFilterController {
    var tipsModule: BusinessController? = null

    @Inject
    @Singleton
    lateinit var filterPanelController: FilterPanelController

    var tipsView: BusinessTipsView? = null
    /**
     * Built once per instance and passed to the module in initViews. The panel counts as locked
     * whenever the filter panel is visible, and its height is the panel's content height.
     */
    val tipsCallback: BusinessController.Callback2 =
        object : BusinessController.Callback2 {
            override fun isPanelLocked(): Boolean {
                return filterPanelController.isVisible()
            }

            override fun getPanelHeight(): Int {
                return filterPanelController.getContentHeight()
            }
        }

    override fun initViews(rootView: View) {
        this.tipsView = rootView.findViewById<BusinessTipsView>(R.id.view_panel_business_tips)
        // The view lookup has to come first, because the module is constructed with the tips view
        // it controls.
        this.tipsModule = BusinessController(this.tipsView, this.tipsCallback)
    }

    override fun onSizeChanged(w: Int, h: Int) {
        tipsModule?.setPanelMetrics(w, h)
    }

    override fun onEffectChanged(info: IEffectInfo?) {
        tipsModule?.updateEffect(info)
    }

    override fun hideTips() {
        tipsModule?.hide()
    }

    override fun clearTips() {
        tipsModule?.resetStyleType()
    }

    override fun setStyleType(type: EffectPanel.EffectType?) {
        tipsModule?.setStyleType(type)
    }

    override fun showEffectTips() {
        tipsModule?.refreshTips()
    }

    /**
     * Returns false when initViews has not run yet; otherwise the result is whatever
     * tryOpenByScheme reports for the URL.
     */
    override fun handleUrl(url: String): Boolean {
        return tipsModule?.let {
            it.tryOpenByScheme(url)
        } ?: false
    }
}
