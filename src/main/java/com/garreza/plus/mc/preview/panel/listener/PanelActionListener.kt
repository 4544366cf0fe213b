package com.garreza.plus.mc.preview.panel.listener

import com.garreza.plus.mc.preview.panel.module.effect.EffectPanel

/**
 * 功能及面板操作回调接口
 *
 */
interface PanelActionListener {
    /**
     * 特效改变
     * @param type          改变的具体特效类型
     * @param isSelected    是否已选中
     */
    fun onFilterChanged(type: EffectPanel.EffectType, isSelected: Boolean)

    /**
     * 面板展示出来
     */
    fun onPanelShown()

    /**
     * 面板隐藏起来
     */
    fun onPanelHidden()

    /**
     * The user asked to close the panel (its fold button)
     */
    fun onPanelCloseRequested()
}
