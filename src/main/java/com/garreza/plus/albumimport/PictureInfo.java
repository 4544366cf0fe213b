package com.garreza.plus.albumimport;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.garreza.sweet.sdk.utils.Logger2;

import java.io.IOException;

/**
 * Size and EXIF rotation of a picture file, read once when it is created: the width and height
 * are those stored in the file (not rotated), the orientation is 0, 90, 180 or 270 degrees. A file
 * that cannot be read gives 0 for all three.
 */
public class PictureInfo {
    private static final String TAG = "PictureInfo";

    private int width;
    private int height;
    private int orientation;

    public PictureInfo(Context context, String path) {
        if (path == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    orientation = 270;
                    break;
                default:
                    orientation = 0;
                    break;
            }
        } catch (IOException e) {
            Logger2.e(TAG, "read exif failed: " + path);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }
}
