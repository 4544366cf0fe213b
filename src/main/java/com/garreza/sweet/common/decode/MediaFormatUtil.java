/*
 * Reads integer and long values from a MediaFormat and returns the given default instead when the
 * lookup throws, for example for an absent key.
 */
package com.garreza.sweet.common.decode;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.os.Build;

public class MediaFormatUtil {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static int getIntOrDefault(MediaFormat format, String key, int deft) {
        try {
            return format.getInteger(key);
        } catch (Exception e) {
            return deft;
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getLongOrDefault(MediaFormat format, String key, long deft) {
        try {
            return format.getLong(key);
        } catch (Exception e) {
            return deft;
        }
    }

}
