/*
 * Groups string constants, each equal to its own name in lowercase, so callers share one spelling
 * of each key; the class has no methods and no mutable state.
 */
package com.garreza.plus.mc.preview.panel.module.constants;

public class EffectKeys {
    public static final String STYLE_MOVE_CENTER = "style_move_center";
    public static final String PURE_MOVE_CENTER = "pure_move_center";
    public static final String STYLE_APPLY_EFFECT = "style_apply_effect";
    public static final String PURE_APPLY_EFFECT = "pure_apply_effect";
    public static final String BEAUTY_GROUP_MOVE_POSITION = "beauty_group_move_position";
    public static final String BEAUTY_MOVE_CENTER = "beauty_move_center";
    public static final String BEAUTY_APPLY_EFFECT = "beauty_apply_effect";
    public static final String STYLE_MOVE_TO_ORIGINAL = "style_move_to_original";
    public static final String STYLE_GROUP_MOVE_POSITION = "style_group_move_position";
    public static final String STYLE_SELECT_PURE = "style_select_pure";
}
