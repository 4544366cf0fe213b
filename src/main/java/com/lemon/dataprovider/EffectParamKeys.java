package com.lemon.dataprovider;

/**
 * Keys of an effect's parameter JSON: the slider's default value, the effect's name, and the
 * composer node the value is written to, plus the "params" object the effect SDK's extra carries.
 */
public final class EffectParamKeys {

    public static final String KEY_EFFECT_DEFAULT_VALUE = "default_value";
    public static final String KEY_EFFECT_NAME = "effect_name";
    public static final String KEY_EFFECT_COMPOSER = "composer";
    public static final String KEY_EFFECT_NODE = "node";
    public static final String KEY_EFFECT_PARAMS = "params";

    private EffectParamKeys() {
    }
}
