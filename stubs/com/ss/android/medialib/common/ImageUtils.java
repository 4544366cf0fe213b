// Stand-in for the media SDK's ImageUtils (outside SDK, not served): writes a bitmap to a file.
package com.ss.android.medialib.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    public static boolean saveBitmapWithPath(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) return false;
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
