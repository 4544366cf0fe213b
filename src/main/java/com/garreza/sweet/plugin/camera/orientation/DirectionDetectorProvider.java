/*
 * Lazily creates one shared DirectionDetector on the application context with double-checked
 * locking on the volatile field; sFixedDirection is read only at creation, and a null context
 * returns null.
 */
package com.garreza.sweet.plugin.camera.orientation;

import android.content.Context;

public class DirectionDetectorProvider {

    private static volatile DirectionDetector sInstance = null;

    //外部设置，判断是否固定水平
    public static boolean sFixedDirection = false;

    private DirectionDetectorProvider() {
    }

    public static DirectionDetector getInstance(Context context) {
        if (context == null) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        if (sInstance == null) {
            synchronized (DirectionDetectorProvider.class) {
                if (sInstance == null) {
                    sInstance = new DirectionDetector(sFixedDirection, appContext);
                }
            }
        }
        return sInstance;
    }
}
