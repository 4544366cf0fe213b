package com.lemon.dataprovider.effect;

/**
 * A condition checked before an effect is fetched or downloaded (always, never, Wi-Fi only).
 */
public interface EffectCondition {

    boolean isSatisfied();
}
