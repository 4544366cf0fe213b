/*
 * Callback that supplies a Bitmap of a requested size and gets an onExport notice.
 */
package com.lemon.libgraphic.bridging;

import android.graphics.Bitmap;

public interface BitmapReceiver {
    Bitmap getBitmap(int width, int height);
    void onExport();
}
