/*
 * Drawable resource ids for an effect's icon, in its normal and selected states.
 */
package com.lemon.dataprovider;

import android.support.annotation.DrawableRes;

public interface EffectIcons {

    // 默认图标
    @DrawableRes
    int getIconId();

    // 选中时图标
    @DrawableRes
    int getSelIconId();

    @DrawableRes
    int getFullIconId();

    @DrawableRes
    int getFullSelIconId();

}
