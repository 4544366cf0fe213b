package com.garreza.sweet.openglfilter.common;

/**
 * Device compatibility values for the filters: the angle (degrees) by which a device's
 * orientation sensor reports the upright position off twelve o'clock, and whether its angles
 * run clockwise. A plain device has 0 and clockwise.
 */
public class FilterCompat {

    private static int sTwelveDegree = 0;
    private static boolean sDirectionCW = true;

    public static int getTwelveDegree() {
        return sTwelveDegree;
    }

    public static boolean isDirectionCW() {
        return sDirectionCW;
    }
}
