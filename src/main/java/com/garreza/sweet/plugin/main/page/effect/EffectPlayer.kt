package com.garreza.sweet.plugin.main.page.effect

/**
 * Plays an effect of one detail type from its unzipped path; an empty path clears that type.
 * names and values, when given, pair up as the effect's parameters.
 */
interface EffectPlayer {
    fun applyEffect(index: Int, effectPath: String?, names: Array<String>? = null,
                    values: FloatArray? = null)
}
