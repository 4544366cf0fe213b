package com.garreza.plus.mc.preview.panel.listener

import com.lemon.dataprovider.IEffectInfo

/**
 * 特效回调
 *
 */
interface EffectListener {
    /**
     * 是否显示加载中
     */
    fun onLoadingChanged(show: Boolean)

    /**
     * 选择了一个资源
     */
    fun onResourceSelected(resourceId: Long, type: Int)

    /**
     * 选择了某个资源
     */
    fun onEffectApplied(effect: IEffectInfo)

    /**
     * Clears the effect of this detail type (the camera applies the type with an empty path).
     */
    fun onEffectCleared(type: Int)

    /**
     * Status comes before the resource id here, the reverse of the order in onResourceSelected.
     */
    fun onEffectStatusChanged(status: Int, resourceId: Long)

    /**
     * The effect is nullable, so implementations must handle null.
     */
    fun onCurrentEffectChanged(effect: IEffectInfo?)
}
