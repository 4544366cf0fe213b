package com.garreza.sweet.sdk.image;

import android.graphics.Bitmap;

import com.garreza.sweet.sdk.cache.DataSource;

/**
 * 图片加载: loads a bitmap for a url (from a store or the network) or from bytes, and tells the
 * listener with the bitmap (null when it could not be loaded).
 */
public interface ImageLoadController {

    interface ImageLoadListener {
        void onImageLoaded(String url, Bitmap bitmap);
    }

    void loadImage(String url, ImageLoadListener callback);

    void cancelImage(String url, ImageLoadListener callback);

    /** The bitmap of the url as the store holds it, or null. */
    Bitmap getBitmap(DataSource dataSource, String url);

    void loadBytes(String url, byte[] data, int offset, int len, ImageLoadListener listener);
}
