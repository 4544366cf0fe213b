/*
 * Defines six consecutive int constants, MODE_NONE through MODE_FIVE, valued 0 to 5, each one more
 * than the previous.
 */
package com.garreza.plus.activity;

public class ActivityModes {

    public static final int MODE_NONE = 0x00000000;

    public static final int MODE_ONE = MODE_NONE + 1;

    public static final int MODE_TWO = MODE_ONE + 1;

    public static final int MODE_THREE = MODE_TWO + 1;

    public static final int MODE_FOUR = MODE_THREE + 1;

    public static final int MODE_FIVE = MODE_FOUR + 1;

}
