package com.lm.components.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap scaling, cropping, rounding, watermarking and size-bounded compression.
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap decodeBitmap(String path) {
        if (ParseUtils.isEmpty(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        return scaleBitmap(src, true, false, width, height);
    }

    public static Bitmap scaleBitmap(Bitmap src, int width, double height) {
        return scaleBitmap(src, true, false, width, (int) height);
    }

    public static Bitmap scaleBitmap(Bitmap src, boolean filter, int width, int height) {
        return scaleBitmap(src, filter, false, width, height);
    }

    /**
     * Scales to exactly width x height (at least 1x1). With recycleSource the source is recycled
     * when a new bitmap was made.
     */
    public static Bitmap scaleBitmap(Bitmap src, boolean filter, boolean recycleSource, int width, int height) {
        if (src == null) {
            return null;
        }
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        if (src.getWidth() == w && src.getHeight() == h) {
            return src;
        }
        Bitmap result = Bitmap.createScaledBitmap(src, w, h, filter);
        if (recycleSource && result != src) {
            src.recycle();
        }
        return result;
    }

    public static Bitmap scale(Bitmap src, int width, double height) {
        return scaleBitmap(src, width, height);
    }

    /** Scales down (keeping the aspect) so that the longer side is at most maxSize. */
    public static Bitmap scaleToMaxSize(Bitmap src, int maxSize) {
        if (src == null || maxSize <= 0) {
            return src;
        }
        int longSide = Math.max(src.getWidth(), src.getHeight());
        if (longSide <= maxSize) {
            return src;
        }
        float ratio = (float) maxSize / longSide;
        return scaleBitmap(src, Math.round(src.getWidth() * ratio), Math.round(src.getHeight() * ratio));
    }

    /** Scales (keeping the aspect) to the largest size that fits in maxWidth x maxHeight. */
    public static Bitmap scaleToFit(Bitmap src, double maxWidth, double maxHeight) {
        if (src == null) {
            return null;
        }
        double ratio = Math.min(maxWidth / src.getWidth(), maxHeight / src.getHeight());
        return scaleBitmap(src, (int) Math.round(src.getWidth() * ratio), (int) Math.round(src.getHeight() * ratio));
    }

    /** Cuts the centre part with the target's aspect and scales it to width x height. */
    public static Bitmap cropCenter(Bitmap src, double width, double height) {
        if (src == null) {
            return null;
        }
        double targetRatio = width / height;
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        int cropW = srcW;
        int cropH = srcH;
        if ((double) srcW / srcH > targetRatio) {
            cropW = (int) Math.round(srcH * targetRatio);
        } else {
            cropH = (int) Math.round(srcW / targetRatio);
        }
        cropW = Math.max(1, Math.min(srcW, cropW));
        cropH = Math.max(1, Math.min(srcH, cropH));
        Bitmap cropped = Bitmap.createBitmap(src, (srcW - cropW) / 2, (srcH - cropH) / 2, cropW, cropH);
        return scaleBitmap(cropped, (int) Math.round(width), (int) Math.round(height));
    }

    /** The largest centred circle of the bitmap, transparent outside it. */
    public static Bitmap toRoundBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawOval(new RectF(0, 0, size, size), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (src.getWidth() - size) / 2;
        int top = (src.getHeight() - size) / 2;
        canvas.drawBitmap(src, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /** The round button image made from a square cut of a banner. */
    public static Bitmap transform(Bitmap src) {
        return toRoundBitmap(src);
    }

    /**
     * Draws the watermark in the bottom-right corner as the phone was held: direction is the
     * phone's rotation in degrees (0/90/180/270). The mark is sizeRatio of the picture's width
     * (as seen upright) wide and sits bottomRatio of its height above the bottom edge, the same
     * distance from the right edge.
     */
    public static Bitmap addWatermark(Bitmap src, Bitmap mark, int direction, double sizeRatio, double bottomRatio) {
        if (src == null || mark == null) {
            return src;
        }
        int rotation = ParseUtils.normalizeRotation(direction);
        boolean sideways = rotation == 90 || rotation == 270;
        int viewW = sideways ? src.getHeight() : src.getWidth();
        int viewH = sideways ? src.getWidth() : src.getHeight();
        float markW = (float) (viewW * sizeRatio);
        float markH = markW * mark.getHeight() / mark.getWidth();
        float margin = (float) (viewH * bottomRatio);

        // Drawn on a copy: the caller's picture (the page's final picture, the capture) stays as it is.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Turn the canvas so that "upright as held" is up, then draw in that frame.
        canvas.save();
        canvas.translate(result.getWidth() / 2f, result.getHeight() / 2f);
        canvas.rotate(-rotation);
        canvas.translate(-viewW / 2f, -viewH / 2f);
        Matrix matrix = new Matrix();
        matrix.postScale(markW / mark.getWidth(), markH / mark.getHeight());
        matrix.postTranslate(viewW - margin - markW, viewH - margin - markH);
        canvas.drawBitmap(mark, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.restore();
        return result;
    }

    /**
     * Compresses with falling quality until the data is at most maxBytes or the quality reaches
     * minQuality; returns the last result.
     */
    public static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int maxBytes, int minQuality) {
        if (bitmap == null) {
            return new byte[0];
        }
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        while (out.size() > maxBytes && quality - 10 >= Math.max(0, minQuality)) {
            quality -= 10;
            out.reset();
            bitmap.compress(format, quality, out);
        }
        return out.toByteArray();
    }

    public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int maxBytes, int minQuality) {
        return compress(bitmap, format, maxBytes, minQuality);
    }

    public static byte[] compressToSize(Bitmap bitmap, int maxBytes) {
        return compress(bitmap, Bitmap.CompressFormat.JPEG, maxBytes, 0);
    }
}
