package com.lm.components.utils;

/**
 * EXIF helpers.
 */
public class ExifUtils {

    private ExifUtils() {
    }

    /** The clockwise rotation (0/90/180/270) the file's EXIF orientation asks for. */
    public static int getRotationDegrees(String path) {
        return ParseUtils.readOrientation(path);
    }
}
