/*
 * Shared constants for the decorate package: eleven integer mode indexes and one string key for
 * the chosen media's description text.
 */
package com.garreza.plus.decorate;

public class DecorateConstants {
    /**
     * Each index constant equals the number in its own name, from 0 to 10.
     */
    public static final int MODE_INDEX_0 = 0;
    public static final int MODE_INDEX_1 = 1;
    public static final int MODE_INDEX_2 = 2;
    public static final int MODE_INDEX_3 = 3;
    public static final int MODE_INDEX_4 = 4;
    public static final int MODE_INDEX_5 = 5;
    public static final int MODE_INDEX_6 = 6;
    public static final int MODE_INDEX_7 = 7;
    public static final int MODE_INDEX_8 = 8;
    public static final int MODE_INDEX_9 = 9;
    public static final int MODE_INDEX_10 = 10;

    public static final String CHOOSED_MEDIA_DESCRIBE_KEY = "choosed_media_describe_text";
}
