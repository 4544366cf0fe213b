// Stand-in for the VE SDK's VEImageUtils (outside SDK, not served): the SDK's fast JPEG encoder; here the
// platform encoder writes the file.
package com.ss.android.vesdk;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class VEImageUtils {
    public static int compressToJPEG(Bitmap bitmap, int quality, String path) {
        if (bitmap == null || path == null) return -1;
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }
}
