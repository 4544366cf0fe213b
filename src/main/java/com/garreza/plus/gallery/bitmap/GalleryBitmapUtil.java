/*
 * Decodes images from files, byte arrays, resources, assets or content URIs into Bitmaps, and
 * rotates, thumbnails, saves and sizes them. decodeFile, decodeFileScaled, decodeByteArray and
 * decodeBytes all go through decodeBitmap. decodeBitmap measures bounds first when a target size
 * is given, decodes as ARGB_8888, and retries once as RGB_565 on failure. decodeWithOptions picks
 * which source to read. extractThumbnail runs its own bounds pass, sampling, scaling and optional
 * centre crop; rotateBitmap and saveBitmap (with bRecycle true) recycle the bitmap passed in, so
 * callers must not touch it afterwards.
 */
package com.garreza.plus.gallery.bitmap;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;

import com.garreza.plus.gallery.cache.GalleryInit;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GalleryBitmapUtil {
    static final String TAG = "GalleryBitmapUtil";
    /**
     * isTooTall and isTooWide compare against the literal 2.0, which matches this value.
     */
    public static final double MAX_ASPECT_RATIO = 2.0d;
    /**
     * extractThumbnail keeps raising its sample size until the sampled pixel count is at or below
     * this value.
     */
    public static final int MAX_PIXEL_COUNT = 2764800;

    /**
     * The test is strict: 100x201 is too tall, while 100x200 is not.
     */
    public static boolean isTooTall(int width, int height) {
        return ((double) height) > ((double) width) * 2.0d;
    }

    /**
     * The test is strict: 201x100 is too wide, while 200x100 is not.
     */
    public static boolean isTooWide(int width, int height) {
        return ((double) width) > ((double) height) * 2.0d;
    }

    /**
     * Zero targets make decodeBitmap skip the bounds pass, and density 0 leaves inDensity unset,
     * so the file decodes at full size.
     */
    public static Bitmap decodeFile(String fileName) {
        return decodeFileScaled(fileName, 0, 0, 0.0f);
    }

    /**
     * A nonzero density is multiplied by 160 into inDensity, so 2.0 becomes 320.
     */
    public static Bitmap decodeFileScaled(String fileName, int targetWidth, int targetHeight, float density) {
        return decodeBitmap(0, fileName, null, null, false, density, targetWidth, targetHeight);
    }

    /**
     * Input is rejected here, before decodeBitmap; targets of 0,0 decode at full size.
     */
    public static Bitmap decodeByteArray(byte[] data, int targetWidth, int targetHeight) {
        if (data == null || data.length == 0) {
            Logger2.w(TAG, "error input: data is null");
            return null;
        } else if (targetWidth < 0 || targetHeight < 0) {
            Logger2.w(TAG, "error input: targetWidth %d, targetHeight %d", new Object[]{Integer.valueOf(targetWidth), Integer.valueOf(targetHeight)});
            return null;
        } else {
            return decodeBitmap(0, null, data, null, false, 0.0f, targetWidth, targetHeight);
        }
    }

    public static Bitmap decodeBytes(byte[] data) {
        return decodeByteArray(data, 0, 0);
    }

    /**
     * The caller supplies one source, and decodeWithOptions chooses among them in priority order.
     * The result is null when both decode attempts fail or when no source is given.
     */
    static Bitmap decodeBitmap(int resID, String fileName, byte[] data, Uri uri, boolean bAssets, float density, int targetWidth, int targetHeight) {
        int sampleSize = 0;
        // Only when both targets are zero is the bounds pass skipped.
        boolean keepOriginalSize = targetWidth == 0 && targetHeight == 0;
        if (targetWidth < 0 || targetHeight < 0) {
            return null;
        }
        Bitmap bitmap;
        try {
            Options options = new Options();
            if (density != 0.0f) {
                options.inDensity = (int) (density * 160.0f);
            }
            if (!keepOriginalSize) {
                // This pass fills outWidth/outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                decodeWithOptions(options, data, fileName, uri, bAssets, resID);
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                // A fresh Options clears inJustDecodeBounds, and it also drops the inDensity set
                // above, so density applies only when no target size is given.
                options = new Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                if (outWidth > targetWidth || outHeight > targetHeight) {
                    // The larger ratio wins and is truncated: 4000x3000 into 1000x1000 gives
                    // max(4.0, 3.0) = 4, while 2500 wide into 1000 gives 2.
                    options.inSampleSize = (int) Math.max(((float) outWidth) / targetWidth, ((float) outHeight) / targetHeight);
                    // The value is kept so the RGB_565 retry decodes at the same reduced size.
                    sampleSize = options.inSampleSize;
                }
            }
            bitmap = decodeWithOptions(options, data, fileName, uri, bAssets, resID);
        } catch (IncompatibleClassChangeError e) {
            Logger2.e("MicroMsg.Crash", "May cause dvmFindCatchBlock crash!", e);
            throw (IncompatibleClassChangeError) new IncompatibleClassChangeError("May cause dvmFindCatchBlock crash!").initCause(e);
        } catch (Throwable e) {
            // Retry with the smaller RGB_565 config
            Options options = new Options();
            if (density != 0.0f) {
                options.inDensity = (int) (density * 160.0f);
            }
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            if (!keepOriginalSize && sampleSize != 0) {
                options.inSampleSize = sampleSize;
            }
            bitmap = null;
            try {
                bitmap = decodeWithOptions(options, data, fileName, uri, bAssets, resID);
            } catch (IncompatibleClassChangeError e1) {
                Logger2.e("MicroMsg.Crash", "May cause dvmFindCatchBlock crash!", e1);
                throw (IncompatibleClassChangeError) new IncompatibleClassChangeError("May cause dvmFindCatchBlock crash!").initCause(e1);
            } catch (Throwable e1) {
                // Decoding failed again; null is returned
            }
        }
        return bitmap;
    }

    /**
     * Non-empty data wins; otherwise, with no URI and no asset flag, it decodes a resource when
     * resID is positive, else the file path; otherwise it reads the asset named fileName or the
     * content URI. Stream-opening exceptions propagate to decodeBitmap, which treats them like
     * decode failures and retries.
     */
    static Bitmap decodeWithOptions(Options options, byte[] data, String fileName, Uri uri, boolean bAssets, int resID) throws Exception {
        if (ParseUtils.isEmpty(data) && ParseUtils.isNullOrNil(fileName) && uri == null && resID <= 0) {
            return null;
        }
        Bitmap bitmap;
        if (!ParseUtils.isEmpty(data)) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } else if (uri == null && !bAssets) {
            // The resource, asset and URI paths all need GalleryInit's context.
            bitmap = resID > 0 ? BitmapFactory.decodeResource(GalleryInit.getContext().getResources(), resID, options) : BitmapFactory.decodeFile(fileName, options);
        } else {
            InputStream is;
            if (bAssets) {
                if (ParseUtils.isNullOrNil(fileName)) {
                    return null;
                }
                is = GalleryInit.getContext().getAssets().open(fileName);
            } else {
                is = GalleryInit.getContext().getContentResolver().openInputStream(uri);
            }
            try {
                bitmap = BitmapFactory.decodeStream(is, null, options);
            } finally {
                // The stream is closed even when decodeStream throws.
                is.close();
            }
        }
        return bitmap;
    }

    /**
     * The parameters come height first, then width. With crop the image is scaled to cover
     * reqWidth x reqHeight and then centre-cropped to exactly that size; without crop it is scaled
     * to fit inside, keeping its aspect ratio.
     */
    public static Bitmap extractThumbnail(String path, int reqHeight, int reqWidth, boolean crop) {
        Bitmap bitmap = null;
        Options options;
        if (ParseUtils.isNullOrNil(path)) {
            Logger2.e(TAG, "extractThumbNail path null or nil");
            return null;
        } else if (reqHeight > 0 && reqWidth > 0) {
            options = new Options();
            try {
                options.inJustDecodeBounds = true;
                // In bounds-only mode decodeFile normally returns null; any bitmap it does return
                // is recycled.
                Bitmap tmp = BitmapFactory.decodeFile(path, options);
                if (tmp != null) {
                    Logger2.i(TAG, "extractThumeNail bitmap recycle, adsf." + tmp.toString());
                    tmp.recycle();
                }
                // Nonpositive dimensions mean the file could not be read as an image.
                if (options.outHeight <= 0 || options.outWidth <= 0) {
                    Logger2.e(TAG, "decode[%s] error, outHeight[%d] outWidth[%d]", new Object[]{path, Integer.valueOf(options.outHeight), Integer.valueOf(options.outWidth)});
                    return null;
                }
                Logger2.d(TAG, "extractThumbNail: round=" + reqWidth + "x" + reqHeight + ", crop=" + crop);
                // For 4000x3000 into 200x200, beX is 20 and beY is 15.
                double beX = ((((double) options.outWidth) * 1.0d) / ((double) reqWidth));
                double beY = ((((double) options.outHeight) * 1.0d) / ((double) reqHeight));
                Logger2.d(TAG, "extractThumbNail: extract beX = " + beX + ", beY = " + beY);
                // Crop takes the smaller ratio (15) so that both sides still cover the request;
                // fit takes the larger (20). The int cast truncates.
                options.inSampleSize = (int) (crop ? beY > beX ? beX : beY : beY < beX ? beX : beY);
                if (options.inSampleSize <= 1) {
                    options.inSampleSize = 1;
                }
                // For 3000x2000 at sample 1, the count is 6,000,000, which is above the limit, so
                // the sample becomes 2, giving 1,500,000, and the loop stops.
                while ((((options.outHeight * options.outWidth) / options.inSampleSize) / options.inSampleSize) > MAX_PIXEL_COUNT) {
                    options.inSampleSize++;
                }
                int newWidth = 0;
                int newHeight = 0;
                // When beY > beX the image is relatively taller, so crop fixes the width. For
                // 3000x4000 into 200x200, the result is 200 wide and ceil(200*4000/3000) = 267
                // high. The non-crop branch fixes the opposite side, so the result fits inside.
                if (crop) {
                    if (beY > beX) {
                        newHeight = (int) Math.ceil((((1.0d * ((double) reqWidth)) * ((double) options.outHeight)) / ((double) options.outWidth)));
                        newWidth = reqWidth;
                    } else {
                        newWidth = (int) Math.ceil((((1.0d * ((double) reqHeight)) * ((double) options.outWidth)) / ((double) options.outHeight)));
                        newHeight = reqHeight;
                    }
                } else if (beY < beX) {
                    newHeight = (int) Math.ceil((((1.0d * ((double) reqWidth)) * ((double) options.outHeight)) / ((double) options.outWidth)));
                    newWidth = reqWidth;
                } else {
                    newWidth = (int) Math.ceil((((1.0d * ((double) reqHeight)) * ((double) options.outWidth)) / ((double) options.outHeight)));
                    newHeight = reqHeight;
                }
                // These clamps keep createScaledBitmap from getting a zero size when an extreme
                // aspect ratio rounds a side down.
                if (newHeight <= 0) {
                    newHeight = 1;
                }
                if (newWidth <= 0) {
                    newWidth = 1;
                }
                options.inJustDecodeBounds = false;
                options.inMutable = true;
                Logger2.logFormat(TAG, "bitmap required size= %dx%d, orig=%dx%d, sample=%d", new Object[]{Integer.valueOf(newWidth), Integer.valueOf(newHeight), Integer.valueOf(options.outWidth), Integer.valueOf(options.outHeight), Integer.valueOf(options.inSampleSize)});
                tmp = BitmapFactory.decodeFile(path, options);
                if (tmp == null) {
                    Logger2.e(TAG, "bitmap decode failed");
                    return null;
                } else {
                    Logger2.d(TAG, "bitmap decoded size=" + tmp.getWidth() + "x" + tmp.getHeight());
                    // createScaledBitmap can return the same instance when the size already
                    // matches, so tmp is recycled only when a new bitmap came back.
                    bitmap = Bitmap.createScaledBitmap(tmp, newWidth, newHeight, true);
                    if (tmp != bitmap && bitmap != null) {
                        Logger2.d(TAG, "extractThumbNail bitmap recycle adsfad." + tmp.toString());
                        tmp.recycle();
                        tmp = bitmap;
                    }
                    if (crop) {
                        // These are centre offsets: a height of 267 against a request of 200 gives
                        // (67 >> 1) = 33.
                        int x = (tmp.getWidth() - reqWidth) >> 1;
                        int y = (tmp.getHeight() - reqHeight) >> 1;
                        // Offsets go negative only when the scaled side is shorter than requested;
                        // they are then clamped to 0.
                        if (x < 0 || y < 0) {
                            Logger2.e(TAG, "fix crop image error %d %d %d %d", new Object[]{Integer.valueOf(tmp.getWidth()), Integer.valueOf(tmp.getHeight()), Integer.valueOf(reqWidth), Integer.valueOf(reqHeight)});
                            if (x < 0) {
                                x = 0;
                            }
                            if (y < 0) {
                                y = 0;
                            }
                        }
                        bitmap = Bitmap.createBitmap(tmp, x, y, reqWidth, reqHeight);
                        // If no cropped bitmap comes back, the uncropped scaled one is returned.
                        if (bitmap == null) {
                            return tmp;
                        }
                        if (bitmap != tmp) {
                            Logger2.d(TAG, "extractThumbNail bitmap recycle adsfaasdfad." + tmp.toString());
                            tmp.recycle();
                            tmp = bitmap;
                        }
                        Logger2.d(TAG, "bitmap croped size=" + tmp.getWidth() + "x" + tmp.getHeight());
                    }
                    return tmp;
                }
            } catch (OutOfMemoryError oom) {
                Logger2.e(TAG, "decode bitmap failed: " + oom.getMessage());
                return null;
            }
        } else {
            Logger2.e(TAG, "extractThumbNail height:" + reqHeight + " width:" + reqWidth);
            return null;
        }
    }

    /**
     * Any multiple of 360, such as -720, returns origin itself. Otherwise it rotates about the
     * centre with filtering and recycles origin when a new bitmap is produced. The centre uses
     * integer halves, so a width of 101 pivots at 50.
     */
    public static Bitmap rotateBitmap(Bitmap origin, float degrees) {
        if (degrees % 360.0f == 0.0f) {
            return origin;
        }
        Matrix m = new Matrix();
        m.reset();
        m.setRotate(degrees, (float) (origin.getWidth() / 2), (float) (origin.getHeight() / 2));
        Bitmap resultBmp = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), m, true);
        Logger2.d(TAG, "resultBmp is null: " + (resultBmp == null) + "  degree:" + degrees);
        if (origin != resultBmp) {
            Logger2.i(TAG, "rotate bitmap recycle ajsdfasdf adsf." + origin.toString());
            origin.recycle();
        }
        return resultBmp;
    }

    /**
     * The source decodes at full size through decodeBitmap, with the RGB_565 retry. The rotated
     * copy is saved and then recycled by saveBitmap, since bRecycle is true; on a save failure the
     * rotated copy is not recycled.
     */
    public static boolean rotateAndSaveFile(String pathName, int degrees, CompressFormat format, int quality, String destPath) {
        Bitmap bitmap = decodeFile(pathName);
        if (bitmap == null) {
            Logger2.e(TAG, "rotate: create bitmap fialed");
            return false;
        }
        Bitmap tempBmp;
        float srcWidth = (float) bitmap.getWidth();
        float srcHeight = (float) bitmap.getHeight();
        Matrix m = new Matrix();
        m.setRotate((float) degrees, srcWidth / 2.0f, srcHeight / 2.0f);
        tempBmp = Bitmap.createBitmap(bitmap, 0, 0, (int) srcWidth, (int) srcHeight, m, true);

        if (bitmap != tempBmp) {
            Logger2.i(TAG, "rotate bitmap recycle adjfjads fadsj fsadjf dsa." + bitmap.toString());
            bitmap.recycle();
        }
        try {
            // saveBitmap logs write errors and throws them as an IOException, so the catch below
            // returns false when nothing was written.
            saveBitmap(tempBmp, quality, format, destPath, true);
            return true;
        } catch (IOException e) {
            Logger2.e(TAG, "create thumbnail from orig failed: " + destPath);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The paths are joined without a separator, so destPath must end with one, as in "/a/b/" +
     * "c.jpg".
     */
    public static boolean rotateAndSaveFileByPath(String src, int degrees, CompressFormat f, int quality, String destPath, String destName) {
        return rotateAndSaveFile(src, degrees, f, quality, destPath + destName);
    }

    /**
     * An empty path throws before anything is opened. A missing file is created along with its
     * parent directories, and an existing one is truncated by FileOutputStream. The bitmap is
     * recycled only after compress and flush succeed. Exceptions that are not IO are wrapped in
     * IOException, and the stream is closed in every case.
     */
    public static void saveBitmap(Bitmap bitmap, int quality, CompressFormat format, String pathFile, boolean bRecycle) throws IOException {
        if (ParseUtils.isNullOrNil(pathFile)) {
            throw new IOException("saveBitmapToImage pathName null or nil");
        }
        Logger2.d(TAG, "saving to " + pathFile);
        FileOutputStream fos = null;
        try {
            File file = new File(pathFile);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // compress returning false is turned into an exception, so callers never see a silent
            // empty file reported as success.
            if (!bitmap.compress(format, quality, fos)) {
                throw new IOException("compress failed");
            }
            fos.flush();
            if (bRecycle) {
                Logger2.i(TAG, "saveBitmapToImage bitmap recycle." + bitmap.toString());
                bitmap.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger2.w(TAG, "FileNotFoundException %s", e.toString());
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.w(TAG, "IOException %s", e.toString());
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.w(TAG, "Exception %s", e.toString());
            throw new IOException(e);
        } finally {
            StreamUtils.closeQuietly(fos);
        }
    }

    /**
     * Only the bounds are read, so no pixel memory is allocated to size the file.
     */
    public static PointF getFittedSizeFromFile(int dstWidth, int dstHeight, String fullPathFile) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fullPathFile, options);
        return getFittedSize(dstWidth, dstHeight, options.outWidth, options.outHeight);
    }

    /**
     * Cross-multiplying compares aspect ratios without dividing. For dst 100x100 and src 400x200,
     * 100*400 = 40000 > 200*100, so the width fills: x=100 and y = 100*200/400 = 50. Otherwise the
     * height fills. Either way the result fits inside dst.
     */
    public static PointF getFittedSize(int dstWidth, int dstHeight, int srcWidth, int srcHeight) {
        PointF result = new PointF();
        if (dstHeight * srcWidth > srcHeight * dstWidth) {
            result.x = (float) dstWidth;
            result.y = (((1.0f * result.x) * ((float) srcHeight)) / ((float) srcWidth));
        } else {
            result.y = (float) dstHeight;
            result.x = (((1.0f * result.y) * ((float) srcWidth)) / ((float) srcHeight));
        }
        return result;
    }

    /**
     * A raw size of 8 or less rounds up to a power of two (3 becomes 4, 5 becomes 8); above 8 it
     * rounds up to a multiple of 8 (9 becomes 16, 17 becomes 24).
     */
    public static int computeSampleSize(Options options, int minSideLength, int maxNumOfPixels) {
        int roundedSize;
        int initialSize = calculateRawSampleSize(options, minSideLength, maxNumOfPixels);
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = ((initialSize + 7) / 8) * 8;
        }
        return roundedSize;
    }

    /**
     * -1 disables either limit. upperBound is the smallest sample that keeps the pixel count
     * within maxNumOfPixels: 4000x3000 with a million pixels gives ceil(sqrt(12)) = 4. lowerBound
     * is the largest sample that keeps the shorter side at least minSideLength: 500 gives min(8,
     * 6) = 6.
     */
    private static int calculateRawSampleSize(Options options, int minSideLength, int maxNumOfPixels) {
        int lowerBound;
        double w = (double) options.outWidth;
        double h = (double) options.outHeight;
        // With no pixel limit, upperBound is 1.
        int upperBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((w * h) / ((double) maxNumOfPixels)));
        if (minSideLength == -1) {
            // With no side limit, lowerBound defaults to 128.
            lowerBound = 128;
        } else {
            lowerBound = (int) Math.min(Math.floor(w / ((double) minSideLength)), Math.floor(h / ((double) minSideLength)));
        }
        // When the side rule allows less reduction than the pixel rule needs, the pixel rule wins.
        if (lowerBound < upperBound) {
            return upperBound;
        } else {
            // With both rules off the sample is 1. Otherwise the active rule decides, so the
            // example above returns 6, which computeSampleSize rounds up to 8.
            if (maxNumOfPixels == -1 && minSideLength == -1) {
                return 1;
            } else if (minSideLength == -1) {
                return upperBound;
            } else {
                return lowerBound;
            }
        }
    }
}
