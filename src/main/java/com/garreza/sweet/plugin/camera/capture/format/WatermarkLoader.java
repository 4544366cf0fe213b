/*
 * Resolves the watermark bitmap from a stored path string: "default" or an empty path decodes the
 * bundled water_mark drawable, "empty" means no watermark, and any other value is loaded through
 * the resource cache.
 */
package com.garreza.sweet.plugin.camera.capture.format;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garreza.plus.libcamera.R;
import com.garreza.sweet.common.bitmap.BitmapLoadUtil;
import com.garreza.sweet.common.cache.CacheFactory;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.lm.components.utils.ParseUtils;

public class WatermarkLoader {
    public static final String EMPTY_MARK = "empty";
    public static final String DEFAULT_MARK = "default";

    public static Bitmap decodeWatermark(String path) {
        // An empty path is treated the same as DEFAULT_MARK.
        if (ParseUtils.isEmpty(path)) {
            path = DEFAULT_MARK;
        }
        if (DEFAULT_MARK.equals(path)) {
            return BitmapFactory.decodeResource(AppContextHolder.getInstance().getContext().getResources(), R.drawable.water_mark);
        } else if (EMPTY_MARK.equals(path)) {
            // Callers get null here and must draw nothing.
            return null;
        } else {
            return BitmapLoadUtil.loadUrlBitmap(CacheFactory.getResourceCache(), path);
        }
    }

    public static Bitmap loadWatermark() {
        // Both loadWatermark and hasWatermark read key 20080 with the same "default" fallback, so
        // an unset key counts as the bundled watermark.
        String path = KeyValueStore.getInstance().getString(20080, "default");
        return WatermarkLoader.decodeWatermark(path);
    }

    public static boolean hasWatermark() {
        String path = KeyValueStore.getInstance().getString(20080, "default");
        // Only an exact "empty" value yields false; an empty string still counts as having a
        // watermark, matching decodeWatermark.
        return path.equals(EMPTY_MARK) ? false : true;
    }
}
