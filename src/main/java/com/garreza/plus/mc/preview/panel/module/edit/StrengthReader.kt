/*
 * Reads the nine adjustment strengths from EffectParams by type code, the same codes the type
 * adapter uses; each property just passes its code to getAdjustedStrength.
 */
package com.garreza.plus.mc.preview.panel.module.edit

import com.garreza.sweet.plugin.effect.EffectParams

class StrengthReader constructor(private val editManager: EffectParams) {
    var enableOptimization: Boolean = false
    private val optimizationOffset = 50
    val brightness: Int
        get() = with(1) { getAdjustedStrength(this) }
    val contrast: Int
        get() = with(2) { getAdjustedStrength(this) }
    val saturation: Int
        get() = with(3) { getAdjustedStrength(this) }
    val sharpen: Int
        get() = with(9) { getAdjustedStrength(this) }
    val highlight: Int
        get() = with(6) { getAdjustedStrength(this) }
    val shadow: Int
        get() = with(8) { getAdjustedStrength(this) }
    val temperature: Int
        get() = with(5) { getAdjustedStrength(this) }
    val tone: Int
        get() = with(4) { getAdjustedStrength(this) }
    val fade: Int
        get() = with(7) { getAdjustedStrength(this) }

    // 支持的类型，强度需减去偏移量
    private fun getAdjustedStrength(type: Int): Int {
        val strength = editManager.getValue(type)
        // For a supported type, a stored 80 reads as 30 and 50 reads as 0; other types return the
        // stored value unchanged.
        return if (editManager.isSupportedType(type)) strength - optimizationOffset else strength
    }
}
