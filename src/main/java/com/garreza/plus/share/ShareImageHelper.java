/*
 * Writes a Bitmap to a new JPEG file in the volatile cache directory and rotates that file by the
 * phone angle read from the launching Bundle. The path is remembered, so later calls reuse the
 * file instead of writing it again. A boolean selects one of two independent caches, and
 * clearCache resets the plain-image one. The static share methods pass a file uri to a chooser
 * intent built by ShareIntents and start it. The alias methods forward unchanged to create,
 * getImagePath and startShareActivity.
 */
package com.garreza.plus.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.plugin.camera.focus.BitmapSaveUtils;
import com.lm.components.utils.BitmapFileUtils;
import com.lm.components.utils.ParseUtils;

import java.io.File;

public class ShareImageHelper {

    private int phoneDegrees;

    ShareImageHelper(Bundle intentData) {
        // Read once at construction; if the key is missing the value is 0, so the saved file is
        // rotated by 0 degrees.
        phoneDegrees = intentData.getInt("phoneOrigDegress");
    }

    public static ShareImageHelper create(Bundle intentData) {
        return new ShareImageHelper(intentData);
    }

    /** create, under the name the picture decorate page calls. */
    public static ShareImageHelper newInstance(Bundle intentData) {
        return create(intentData);
    }

    /** getImagePath, under the name the picture decorate page calls; the flag picks the same cache. */
    public String saveShareImage(Bitmap bitmap, boolean video) {
        return getImagePath(bitmap, video);
    }

    /** startShareActivity, under the name the picture decorate page calls. */
    public static void shareWithSystem(Context context, String uri, String dataType) {
        startShareActivity(context, uri, dataType);
    }

    private String cachedImagePath;

    private String cachedWatermarkPath;

    /**
     * 获取图片路径，若尚未缓存则将Bitmap保存为文件并按手机角度旋转
     */
    public String getImagePath(Bitmap bitmap, boolean forWatermark) {
        if (forWatermark) {

            // Once a path is cached, the bitmap argument is ignored, so a different bitmap passed
            // later still returns the first file.
            if (ParseUtils.isEmpty(cachedWatermarkPath)) {
                File file = IOUtil.createImageFile(Constants.VOLATILE_CACHE_DIR);

                saveBitmap(bitmap, file.getAbsolutePath(), true);
                ParseUtils.rotateImage(file.getAbsolutePath(), phoneDegrees);

                cachedWatermarkPath = file.getAbsolutePath();
            }

            return cachedWatermarkPath;

        } else {
            if (ParseUtils.isEmpty(cachedImagePath)) {
                File file = IOUtil.createImageFile(Constants.VOLATILE_CACHE_DIR);
                saveBitmap(bitmap, file.getAbsolutePath(), true);
                ParseUtils.rotateImage(file.getAbsolutePath(), phoneDegrees);

                cachedImagePath = file.getAbsolutePath();
            }

            return cachedImagePath;
        }
    }

    public static void startShareActivity(Context context, String uri, String dataType) {
        Intent share = ShareIntents.createIntentForFile("\u5206\u4eab", dataType, "", uri);
        ActivityCompat.startActivity(context, share, null);
    }

    /**
     * 将Bitmap保存为文件
     *
     * @param pathName          文件路径
     * @param bIsUseCompression 为true时以JPEG格式压缩保存
     * @return 文件是否保存成功
     */
    private boolean saveBitmap(Bitmap bitmap, String pathName, boolean bIsUseCompression) {
        if (bIsUseCompression) {
            return BitmapFileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, bitmap, new File(pathName));
        }

        return BitmapSaveUtils.saveBitmapAsJpeg(bitmap, new File(pathName));
    }

    public void clearCache() {
        // Resets the plain-image path, so the next getImagePath(bitmap, false) writes a new file;
        // the watermark path stays cached.
        cachedImagePath = null;
    }

}
