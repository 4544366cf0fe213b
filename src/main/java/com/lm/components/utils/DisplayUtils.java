package com.lm.components.utils;

/**
 * Screen size and the camera background mode check.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    public static float getScreenWidth() {
        return StatusBarUtil.getScreenWidth();
    }

    public static float getScreenHeight() {
        return StatusBarUtil.getScreenHeight();
    }

    /** The 3:4 background mode fills the space a screen taller than 16:9 leaves around the preview. */
    public static boolean isBgModeSupported() {
        return StatusBarUtil.isSpecialScreen();
    }
}
