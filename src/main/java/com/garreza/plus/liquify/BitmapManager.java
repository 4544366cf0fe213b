package com.garreza.plus.liquify;

import android.graphics.Bitmap;

/**
 * Hands one bitmap between the album editor and LiquiActivity: the editor puts the picture in
 * before starting the liquify page, the page puts the liquified picture back, and the editor
 * clears it once it has taken it.
 */
public class BitmapManager {
    private static volatile BitmapManager instance;

    private Bitmap bitmap;

    public static BitmapManager getInstance() {
        if (instance == null) {
            synchronized (BitmapManager.class) {
                if (instance == null) {
                    instance = new BitmapManager();
                }
            }
        }
        return instance;
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Forgets the bitmap without recycling it: the editor may still draw the one it handed over.
     */
    public synchronized void clear() {
        bitmap = null;
    }
}
