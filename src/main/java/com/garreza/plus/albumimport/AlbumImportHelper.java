/*
 * Helpers for the album import flow. One composes a bitmap by drawing a freshly created dw×dh
 * bitmap, scaled, onto a mutable ARGB_8888 copy of a source image. One decides from a persisted
 * path setting whether to show the import guide. One resolves a display name for a panel filter
 * item, sending local items through a fixed id-to-name table and other items to their remark name.
 * The methods share no state and may be called in any order.
 */
package com.garreza.plus.albumimport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;

import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.lm.components.utils.BitmapUtils;

import java.io.File;

class AlbumImportHelper {
    private static int LEVEL_10 = 10;
    private static int LEVEL_20 = 20;
    private static int LEVEL_30 = 30;
    private static int LEVEL_40 = 40;

    private static int LEVEL_50 = 50;

    private static int LEVEL_60 = 60;
    private static int LEVEL_70 = 70;
    private static int LEVEL_80 = 80;
    private static int LEVEL_90 = 90;
    private static int LEVEL_100 = 100;
    private static int LEVEL_110 = 110;
    private static int LEVEL_120 = 120;
    private static int LEVEL_130 = 130;
    private static int LEVEL_140 = 140;

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;

    /**
     * Returns null when bm is null; otherwise it returns a mutable ARGB_8888 copy of bm with the
     * new dw×dh bitmap scaled and drawn at its top-left corner. The target width is always bm's
     * width. The height is bm's height only when the two aspect ratios match exactly; otherwise it
     * is bm's width divided by the new bitmap's ratio. Example: bm 1000×500 (ratio 2.0) with dw×dh
     * 300×300 (ratio 1.0) draws at 1000×1000, clipped by the 1000×500 canvas; with 600×300 it
     * draws at 1000×500.
     */
    static Bitmap drawBitmapScaled(Bitmap bm, int dw, int dh) {
        Bitmap newbm = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
        if (newbm == null)
            newbm = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
        Bitmap blurbm = null;
        if (bm == null)
            return null;
        else
            blurbm = bm.copy(Bitmap.Config.ARGB_8888, true);
        // Both ratios use float division and are compared with exact equality, so ratios that
        // differ only by rounding take the else branch.
        float ratioOb = (float) bm.getWidth() / bm.getHeight();
        float ratioNb = (float) newbm.getWidth() / newbm.getHeight();
        // The canvas wraps the copy rather than bm, so bm's pixels are left as they were and the
        // copy is what gets returned.
        Canvas cas = new Canvas(blurbm);
        // Clears no paint flags and adds anti-aliasing and bitmap filtering for every draw on this
        // canvas, which smooths the scaled bitmap.
        cas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (ratioOb == ratioNb) {
            // With equal ratios, the new bitmap is scaled to exactly bm's size and covers the
            // whole copy.
            cas.drawBitmap(BitmapUtils.scaleBitmap(newbm, true, false, bm.getWidth(), bm.getHeight()), 0f, 0f, null);
        } else {
            // With different ratios, the width stays at bm's width and the height follows the new
            // bitmap's ratio, so the drawn area can be taller or shorter than the canvas; anything
            // past the canvas edge is clipped.
            cas.drawBitmap(BitmapUtils.scaleBitmap(newbm, true, false, bm.getWidth(), (int) (bm.getWidth() / ratioNb)), 0f, 0f, null);
        }
        return blurbm;
    }

    /**
     * Returns false only when a non-empty path is stored under key 20143 and it matches none of
     * cameraAlbumDir, ulikeDir or cameraDir. An empty or missing value returns true whether or not
     * cameraDir exists on disk, because both branches of the existence check return true.
     */
    public static boolean shouldShowImportGuide() {
        String path = KeyValueStore.getInstance().getString(20143, "");
        if (TextUtils.isEmpty(path)) {
            File cameraFolder = new File(Constants.cameraDir);
            if (!cameraFolder.exists()) {
                return true;
            } else {
                return true;
            }
        } else {
            if (Constants.cameraAlbumDir.equals(path)) {
                return true;
            } else if (Constants.ulikeDir.equals(path)) {
                return true;
            } else if (Constants.cameraDir.equals(path)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The item must be non-null. Local items are named from the id table below, with their long id
     * narrowed to int before the lookup; all other items use their remark name.
     */
    public static String getPanelItemName(FilterItem item) {
        if (item.isLocal()) {
            return getFaceFeatureName((int) item.getId());
        }

        return item.getRemarkName();
    }

    /**
     * Maps face-feature template ids to names, starting from an empty string that is returned for
     * any id without a case, such as 90019 through 90021. The wrinkle entry matches the
     * seven-digit value 900018, so an id of 90018 returns the empty string.
     */
    private static String getFaceFeatureName(int templateId) {
        String name = "";
        switch (templateId) {
            //瘦脸
            case 90001:
                name = "thinface";
                break;
            //窄脸
            case 90002:
                name = "窄脸";
                break;
            //小脸
            case 90003:
                name = "小脸";
                break;
            //大眼
            case 90004:
                name = "大眼";
                break;
            //瘦鼻
            case 90005:
                name = "瘦鼻";
                break;
            //下巴
            case 90006:
                name = "下巴";
                break;
            //发际线
            case 90007:
                name = "发际线";
                break;
            //长鼻
            case 90008:
                name = "长鼻";
                break;
            //嘴形
            case 90009:
                name = "嘴形";
                break;
            //微笑嘴角
            case 90010:
                name = "微笑嘴角";
                break;
            //开眼角
            case 90011:
                name = "开眼角";
                break;
            //瘦颧骨
            case 90012:
                name = "瘦颧骨";
                break;
            //瘦下颌骨
            case 90013:
                name = "瘦下颌骨";
                break;
            //缩人中
            case 90014:
                name = "缩人中";
                break;
            //亮眼
            case 90015:
                name = "亮眼";
                break;
            //白牙
            case 90016:
                name = "白牙";
                break;
            //黑眼圈
            case 90017:
                name = "黑眼圈";
                break;
            //祛法令纹
            case 900018:
                name = "祛法令纹";
                break;
            //眼距
            case 90022:
                name = "眼距";
                break;
            //眼睛上下移
            case 90023:
                name = "眼睛上下移";
                break;
            //V脸
            case 90024:
                name = "V脸";
                break;
            //尖下巴
            case 90025:
                name = "尖下巴";
                break;
        }
        return name;
    }
}
