/*
 * Hands an image or video to another app by copying it into a cache folder and opening a
 * custom-scheme VIEW URI that carries the copy's path, size and media type. The cache folder is
 * fixed at construction. Each share then checks that the folder is known and that the source
 * exists, copies the file through copyToCache, builds the query string and finally calls
 * openScheme. Any step that fails logs and returns, so callers get no result back.
 */
package com.lm.components.share.duoshan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

class ShareHelper {
    private static final String TAG = "DuoshanShareHelper";
    /**
     * Ends in "/duoshan"; it stays null only when no cachePath was given and neither external
     * directory is available.
     */
    private String mCachePath;
    private Context mContext;

    /**
     * Example: a cachePath of "/x/cache" gives "/x/cache/duoshan". With none given,
     * getExternalCacheDir is tried, then getExternalFilesDir, and "/duoshan" is appended to the
     * first non-null result.
     */
    public ShareHelper(DuoshanParam duoshanParam) {
        this.mContext = duoshanParam.context.getApplicationContext();
        this.mCachePath = duoshanParam.cachePath;
        if (TextUtils.isEmpty(this.mCachePath)) {
            File externalCacheDir = this.mContext.getExternalCacheDir();
            if (externalCacheDir == null) {
                externalCacheDir = this.mContext.getExternalFilesDir("");
            }
            if (externalCacheDir != null) {
                this.mCachePath = externalCacheDir.getAbsolutePath();
                this.mCachePath += "/duoshan";
                return;
            }
            return;
        }
        this.mCachePath += "/duoshan";
    }

    public void shareVideo(String filePath, int width, int height, int duration) {
        if (this.mCachePath == null) {
            DuoshanLogger.info(TAG, "cache file is null");
            return;
        }
        DuoshanLogger.info(TAG, "shareVideo begin: filePath = %s, width = %d, height = %d, duration = %d ", filePath, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(duration));
        // The source must exist; the copy in the cache, not the original, is the path the
        // receiving app is given.
        if (!FileUtils.fileExists(filePath)) {
            DuoshanLogger.error(TAG, "file = " + filePath + " not exists!");
            return;
        }
        String cachedPath = copyToCache(filePath);
        if (TextUtils.isEmpty(cachedPath)) {
            DuoshanLogger.error(TAG, "copy video file = " + filePath + " error!");
            return;
        }
        // Values are appended as plain text; media_type is 1 here and 2 for images, and the cached
        // path is repeated under three keys.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("maya1349://message_forward_other").append("?").append("enter_from=beauty_me");
        stringBuffer.append("&").append("media_type=1");
        stringBuffer.append("&").append("media_path=" + cachedPath);
        stringBuffer.append("&").append("width=" + width);
        stringBuffer.append("&").append("height=" + height);
        stringBuffer.append("&").append("media_from=1");
        stringBuffer.append("&").append("video_record_path=" + cachedPath);
        StringBuilder sb = new StringBuilder();
        sb.append("&");
        // A duration of zero is sent as 1; other values, negatives included, pass through
        // unchanged.
        if (duration == 0) {
            duration = 1;
        }
        sb.append("video_duration=");
        sb.append(duration);
        stringBuffer.append(sb.toString());
        stringBuffer.append("&").append("video_cutted_path=" + cachedPath);
        openScheme(stringBuffer.toString());
    }

    public void shareImage(String filePath, int width, int height) {
        if (this.mCachePath == null) {
            DuoshanLogger.info(TAG, "cache file is null");
            return;
        }
        DuoshanLogger.info(TAG, "shareImage begin: filePath = %s, width = %d, height = %d", filePath, Integer.valueOf(width), Integer.valueOf(height));
        if (!FileUtils.fileExists(filePath)) {
            DuoshanLogger.error(TAG, "file = " + filePath + " not exists!");
            return;
        }
        String cachedPath = copyToCache(filePath);
        if (TextUtils.isEmpty(cachedPath)) {
            DuoshanLogger.error(TAG, "copy image file = " + filePath + " error!");
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("maya1349://message_forward_other").append("?").append("enter_from=beauty_me");
        stringBuffer.append("&").append("media_type=2");
        stringBuffer.append("&").append("media_path=" + cachedPath);
        stringBuffer.append("&").append("width=" + width);
        stringBuffer.append("&").append("height=" + height);
        stringBuffer.append("&").append("media_from=1");
        // Images carry the cached path twice, under media_path and image_shot_path.
        stringBuffer.append("&").append("image_shot_path=" + cachedPath);
        openScheme(stringBuffer.toString());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because mContext is the application context, not an
     * activity; CLEAR_TASK also clears the task the opened activity lands in. A failure such as no
     * app handling the scheme is logged, not thrown.
     */
    private void openScheme(String url) {
        try {
            DuoshanLogger.info(TAG, "share duoshan begin: url = %s", url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.mContext.startActivity(intent);
        } catch (Throwable e) {
            DuoshanLogger.error(TAG, "error at tryOpenByScheme, url = " + url, e);
        }
    }

    /**
     * Inserts "_duoshan" before the extension only when the name has exactly one dot: "clip.mp4"
     * becomes "clip_duoshan.mp4", while "a.b.mp4" and "clip" keep their names. Returns the
     * absolute cache path, or null when the copy fails.
     */
    private String copyToCache(String filePath) {
        String name = new File(filePath).getName();
        String[] split = name.split("\\.");
        if (split != null && split.length == 2) {
            name = split[0] + "_duoshan." + split[1];
        }
        // The same source name maps to the same cache file, so a repeated share overwrites the
        // previous copy.
        String absolutePath = new File(this.mCachePath, name).getAbsolutePath();
        if (FileUtils.copyFile(filePath, absolutePath)) {
            return absolutePath;
        }
        return null;
    }
}
