/*
 * Static helpers for the splash feature. They store and read the time of the last splash request
 * in preferences, check whether a file exists, test strings for null or empty, and center-crop a
 * bitmap to a requested aspect ratio.
 */
package com.garreza.plus.splash;

import android.graphics.Bitmap;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.PreferenceStore;

import java.io.File;

public class SplashCommonUtils {

    private static final String REQUEST_TIME_KEY = "key_splash_request_time";

    static void saveSplashRequestTime() {
        // Stores wall-clock milliseconds under REQUEST_TIME_KEY; getSplashRequestTime reads the
        // same key back.
        PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).writeLong(REQUEST_TIME_KEY, System.currentTimeMillis());
    }

    static long getSplashRequestTime() {
        return PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).readLong(REQUEST_TIME_KEY);
    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public static boolean isEmpty(String target) {
        return target == null || target.isEmpty();
    }

    /**
     * 保持比例裁剪, 中心裁剪
     */
    public static Bitmap cropBitmap(Bitmap sourceBitmap, float reqWidth, float reqHeight) {
        // Ratios are height over width. A matching ratio returns the same bitmap object. For
        // example, a source 1000 wide and 2000 high with a 1080 by 1920 request has ratio 2.0
        // against 1.778, so diff = 2000 − 1000 × 1.778 ≈ 222. Rows from 111 with height 1777 are
        // kept. A source wider than the request trims columns evenly from both sides instead.
        float sourceHeight = sourceBitmap.getHeight();
        float sourceWidth = sourceBitmap.getWidth();
        float sourceAspectRatio = sourceHeight / sourceWidth;
        // 和原图片相同比例的差值
        float diff ;
        // 要求展示区域的高宽比
        float reqAspectRatio = reqHeight / reqWidth;
        if (sourceAspectRatio == reqAspectRatio) {
            return sourceBitmap;
        } else if (sourceAspectRatio > reqAspectRatio) {
            diff = sourceHeight - sourceWidth * reqAspectRatio;
            return Bitmap.createBitmap(sourceBitmap, 0, (int) (diff / 2), (int) sourceWidth, (int)(sourceWidth * reqAspectRatio));
        } else {
            diff = sourceWidth - sourceHeight / reqAspectRatio;
            return Bitmap.createBitmap(sourceBitmap, (int) (diff / 2), 0, (int)(sourceHeight / reqAspectRatio), (int) sourceHeight);
        }
    }
}
