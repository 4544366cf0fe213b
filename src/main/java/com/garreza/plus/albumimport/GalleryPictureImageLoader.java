/*
 * Lazily reads an image file's orientation and pixel size, caching each after the first read.
 */
package com.garreza.plus.albumimport;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.lm.components.utils.ParseUtils;

public class GalleryPictureImageLoader {

    private static final String TAG = "GalleryPictureImageLoader";


    int width;

    int height;

    boolean destroyed;

    String filePath;

    Context context;

    /**
     * -100 marks orientation as not yet read; whatever readOrientation returns is cached.
     */
    int orientation = -100;

    public GalleryPictureImageLoader(Context context, String filePath) {
        this.filePath = filePath;
        this.context = context;
    }


    public int getOrientation() {
        if (orientation == -100) {
            orientation = ParseUtils.readOrientation(filePath);
        }
        return orientation;
    }

    public int getHeight() {
        // One bounds-only decode fills both width and height, so whichever getter runs first
        // caches both. A failed decode sets them to -1, which stays cached because only 0 triggers
        // another decode.
        if (height == 0) {
            // Only decode the bounds
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            width = options.outWidth;
            height = options.outHeight;

        }
        return height;
    }

    public int getWidth() {
        if (width == 0) {
            // Only decode the bounds
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            width = options.outWidth;
            height = options.outHeight;

        }
        return width;
    }

    public void destroy() {
        destroyed = true;
    }
}
