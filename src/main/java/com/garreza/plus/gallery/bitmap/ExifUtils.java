package com.garreza.plus.gallery.bitmap;

import com.lm.components.utils.ParseUtils;

/**
 * EXIF helpers of the gallery.
 */
public class ExifUtils {

    private ExifUtils() {
    }

    /** The clockwise rotation (0/90/180/270) the picture's EXIF orientation asks for; 0 if none. */
    public static int getExifRotation(String path) {
        return ParseUtils.readOrientation(path);
    }
}
