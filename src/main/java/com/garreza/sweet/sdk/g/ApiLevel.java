/*
 * Names Android API levels 3 through 25 as int constants and reads the level of the device the
 * code is running on.
 */
package com.garreza.sweet.sdk.g;

import android.os.Build;

public class ApiLevel {

    /**
     * Each value equals the matching Build.VERSION_CODES number, so it compares directly with
     * getApiLevel(): for example, getApiLevel() >= API_LEVEL_LOLLIPOP holds on level 21 and above.
     */
    public static final int API_LEVEL_CUPCAKE = 3;
    public static final int API_LEVEL_DONUT = 4;
    public static final int API_LEVEL_ECLAIR = 5;
    public static final int API_LEVEL_ECLAIR_0_1 = 6;
    public static final int API_LEVEL_ECLAIR_MR1 = 7;
    public static final int API_LEVEL_FROYO = 8;
    public static final int API_LEVEL_GINGERBREAD = 9;
    public static final int API_LEVEL_GINGERBREAD_MR1 = 10;
    public static final int API_LEVEL_HONEYCOMB = 11;
    public static final int API_LEVEL_HONEYCOMB_MR1 = 12;
    public static final int API_LEVEL_HONEYCOMB_MR2 = 13;
    public static final int API_LEVEL_ICE_CREAM_SANDWICH = 14;
    public static final int API_LEVEL_ICE_CREAM_SANDWICH_MR1 = 15;
    public static final int API_LEVEL_JELLY_BEAN = 16;
    public static final int API_LEVEL_JELLY_BEAN_MR1 = 17;
    public static final int API_LEVEL_JELLY_BEAN_MR2 = 18;
    public static final int API_LEVEL_KITKAT = 19;
    public static final int API_LEVEL_KITKAT_WATCH = 20;
    public static final int API_LEVEL_LOLLIPOP = 21;
    public static final int API_LEVEL_LOLLIPOP_MR1 = 22;
    public static final int API_LEVEL_MARSHMALLOW = 23;
    public static final int API_LEVEL_NOUGAT = 24;
    public static final int API_LEVEL_NOUGAT_MR1 = 25;

    /**
     * SDK_INT is the level of the running device, not the app's target or minimum level.
     */
    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

}
