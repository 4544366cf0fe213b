/*
 * Decides by extension only. It takes the text after the last dot and lower-cases it, handles gif
 * on its own, then asks Android's MimeTypeMap for the MIME type and maps its major type.
 */
package com.garreza.sweet.common.filestorage;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * The kind of a media file from its name: 1 a still image, 2 a video, 3 a GIF, 0 anything else.
 */
public final class MediaTypeUtils {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_GIF = 3;

    private MediaTypeUtils() {
    }

    public static int getMediaType(String path) {
        if (path == null) {
            return TYPE_UNKNOWN;
        }
        int dot = path.lastIndexOf('.');
        // With no dot, or a trailing dot as in "clip.", there is no extension to look up.
        if (dot < 0 || dot == path.length() - 1) {
            return TYPE_UNKNOWN;
        }
        String ext = path.substring(dot + 1).toLowerCase(Locale.ENGLISH);
        // This check runs before the MIME lookup because gif maps to image/gif, which would
        // otherwise give TYPE_IMAGE.
        if ("gif".equals(ext)) {
            return TYPE_GIF;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            return TYPE_UNKNOWN;
        }
        if (mime.startsWith("image/")) {
            return TYPE_IMAGE;
        }
        if (mime.startsWith("video/")) {
            return TYPE_VIDEO;
        }
        return TYPE_UNKNOWN;
    }
}
