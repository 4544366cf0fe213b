/*
 * Keeps a strength value for each effect type, stored as a fraction of VALUE_SCALE and reported as
 * an integer percentage, with a per-type default used wherever nothing has been set.
 */
package com.garreza.sweet.plugin.effect

import android.util.SparseArray

class EffectParams {
    companion object {
        const val VALUE_SCALE = 100f
    }

    private val defaultValues = SparseArray<Float>()
    /**
     * Holds only values set since construction or the last reset; resetValues replaces it with a
     * copy of the defaults instead of clearing it.
     */
    private var currentValues = SparseArray<Float>()


    init {
        defaultValues.put(1, 0.5f)

        defaultValues.put(2, 0.5f)

        defaultValues.put(3, 0.5f)

        defaultValues.put(9, 0.0f)

        defaultValues.put(6, 0.0f)

        defaultValues.put(8, 0.0f)

        defaultValues.put(5, 0.5f)

        defaultValues.put(4, 0.5f)

        defaultValues.put(7, 0.0f)

    }

    fun setValue(effect: Int, value: Int) {
        // An input of 75 is stored as 0.75; nothing clamps it, so 150 becomes 1.5.
        currentValues.put(effect, value / VALUE_SCALE)
    }

    /**
     * 获取对应特效类型的强度
     */
    fun getValue(effect: Int): Int {
        // Looks up the set value first, then the type's default, then 0; an unset type 1 gives 0.5
        // * 100 = 50.
        return (currentValues.get(effect, defaultValues.get(effect, 0f)) * VALUE_SCALE).toInt()
    }

    /**
     * 恢复默认值
     */
    fun resetValues() {
        currentValues = defaultValues.clone()
    }

    fun getDefaultValue(effect: Int): Int {
        return (defaultValues.get(effect, 0f) * VALUE_SCALE).toInt()
    }

    /**
     * 判断当前设置的是否是未使用状态（即当前值有没有和默认值相同）
     *
     * @return false表示效果未使用，true表示效果被使用
     */
    fun isEffectUsed(): Boolean {
        // Only keys present in currentValues are compared, so types that were never set count as
        // unused.
        if (currentValues.size() == 0) {
            return false
        }
        val size = currentValues.size()
        for (i in 0 until size) {
            val effectType = currentValues.keyAt(i)
            if (currentValues[effectType] != defaultValues[effectType]) {
                //只要有一个特效的设置值和默认值不一致，就说明当前特效已经处于使用状态中
                return true
            }
        }
        return false
    }

    /**
     * 判断当前的特效type是否属于可调节的类型
     *
     * @return true表示可以调节
     */
    fun isSupportedType(effect: Int): Boolean {
        // Types 6 to 9 have defaults but are not adjustable here.
        return effect == 1
                || effect == 2
                || effect == 3
                || effect == 5
                || effect == 4
    }
}
