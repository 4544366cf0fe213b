/*
 * Package-private setters for an effect's normal and selected icon drawable ids.
 */
package com.lemon.dataprovider.reqeuest;

import android.support.annotation.DrawableRes;

interface ILocalEffectSet {

    void setIconId(@DrawableRes int iconId);

    void setIconSelId(@DrawableRes int iconSelId);
}
