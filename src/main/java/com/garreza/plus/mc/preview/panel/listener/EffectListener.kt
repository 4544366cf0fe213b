package com.garreza.plus.mc.preview.panel.listener

import com.lemon.dataprovider.IEffectInfo

/**
 * 特效回调
 *
 */
interface EffectListener {
    /**
     * 对比按钮按住(true)或松开(false)：按住时预览显示原图
     */
    fun onCompareChanged(isComparing: Boolean)

    /**
     * A beauty item's 0-100 level changed while its slider is dragged.
     */
    fun onItemLevelChanged(itemId: Long, level: Int)

    /**
     * 选择了某个资源
     */
    fun onEffectApplied(effect: IEffectInfo)

    /**
     * Clears the effect of this detail type (the camera applies the type with an empty path).
     */
    fun onEffectCleared(type: Int)

    /**
     * The level stored for this effect type and resource id changed, so it is applied again. The
     * type comes before the resource id here, the reverse of the order in onItemLevelChanged.
     */
    fun onStoredLevelChanged(type: Int, resourceId: Long)

    /**
     * The effect is nullable, so implementations must handle null.
     */
    fun onCurrentEffectChanged(effect: IEffectInfo?)
}
