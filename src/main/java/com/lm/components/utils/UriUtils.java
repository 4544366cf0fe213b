package com.lm.components.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Content URIs for files handed to other apps, through the app's FileProvider (authority:
 * package name + ".provider"); before Android N a plain file URI.
 */
public class UriUtils {

    private UriUtils() {
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        }
        return Uri.fromFile(file);
    }

    /** Like getUriForFile, but a file outside the provider's paths falls back to a file URI. */
    public static Uri getUri(Context context, File file) {
        try {
            return getUriForFile(context, file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }
}
