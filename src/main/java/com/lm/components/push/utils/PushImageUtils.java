package com.lm.components.push.utils;

import android.graphics.Bitmap;

import com.lm.components.push.image.BitmapFetcher;
import com.lm.components.push.model.PushMessage;

/**
 * The picture of a push message: its URL and loading it.
 */
public class PushImageUtils {

    private PushImageUtils() {
    }

    public static String getImageUrl(PushMessage message) {
        if (message == null || message.settings == null) {
            return null;
        }
        return message.settings.imageUrl;
    }

    /** Blocking load; null on failure. */
    public static Bitmap loadBitmap(String url) {
        return BitmapFetcher.fetchBitmap(url);
    }
}
