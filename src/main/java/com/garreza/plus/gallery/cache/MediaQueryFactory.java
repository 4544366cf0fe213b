/*
 * Maps a format code to a query: 3 gives MediaStoreQuery, 2 VideoMediaQuery, and 1 or any other
 * value LocalMediaQuery.
 */
package com.garreza.plus.gallery.cache;

public class MediaQueryFactory {
    public static MediaQueryApi create(int format) {
        if (format == 1) {
            return new LocalMediaQuery();
        }
        if (format == 3) {
            return new MediaStoreQuery();
        }
        if (format != 2) {
            return new LocalMediaQuery();
        }
        return new VideoMediaQuery();
    }
}
