package com.garreza.sweet.plugin.main.page.effect;

/**
 * Plays an effect of one detail type from its unzipped path; an empty path clears that type.
 * names and values, when given, pair up as the effect's parameters.
 */
public interface EffectPlayer {
    void applyEffect(int detailType, String effectPath, String[] names, float[] values);
}
