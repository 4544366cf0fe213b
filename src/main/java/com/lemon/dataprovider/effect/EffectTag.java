/*
 * Names the tab tags that effects are grouped under, with a source-only annotation that lets lint
 * check that a string passed as a tag is one of these four.
 */
package com.lemon.dataprovider.effect;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Desciption: 特效分tab标签
 */
public class EffectTag {
    public static final String TAG_STYLE = "STYLE";
    public static final String TAG_FILTER = "FILTER";
    public static final String TAG_BEAUTY = "BEAUTY";
    public static final String TAG_MAKEUP = "MAKEUP";

    @StringDef({TAG_STYLE, TAG_FILTER, TAG_BEAUTY, TAG_MAKEUP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tag {
    }
}
