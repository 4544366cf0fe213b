/*
 * Bridges integer UI values and the ImageEditing core's float strengths by multiplying or dividing
 * by a scale of 100 shared by all instances, and forwards reset, effect-used and optimization
 * queries unchanged.
 */
package com.garreza.plus.mc.preview.panel.module.edit

import com.lemon.libgraphic.business.ImageEditing

class EditEngineWrapper(private val mCore: ImageEditing) {

    val isEffectUsed: Boolean
        get() = mCore.isEffectUsed

    companion object EngineCompanion {

        private var scale = 100

        fun getScale(): Int {
            return scale
        }
    }

    fun getDefaultStrengthScaled(type: Int): Int {
        // A default of 0.35 becomes 35; toInt truncates, so 0.999 becomes 99.
        return (mCore.getDefaultStrength(type) * getScale()).toInt()
    }

    fun getStrengthScaled(type: Int): Int {
        return (mCore.getStrength(type) * getScale()).toInt()
    }

    fun setValue(type: Int, value: Int) {
        mCore.setStrength(type, value.toFloat() / getScale())
    }

    fun isDefaultHalf(type: Int): Boolean {
        return mCore.getDefaultStrength(type) == 0.5f
    }

    fun resetEditing() {
        mCore.reset()
    }

    fun isOptimizationEnabled(): Boolean {
        return mCore.enableOptimization
    }
}
