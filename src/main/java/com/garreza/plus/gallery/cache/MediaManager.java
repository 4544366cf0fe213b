/*
 * Produces bitmaps and paths for gallery media: image and video thumbnails, screen-sized image
 * decodes, video frames and dimensions, and MediaStore lookups of video thumbnail files. getThumb
 * and decodeImage branch on mediaType (1 image, 2 video) and return null when WorkerHub has no
 * executor. Image thumbnails come either from MediaStore MINI/MICRO thumbnails or from decoding
 * the thumbnail file and then the original, and each result is rotated by the original file's EXIF
 * orientation. getMediaFlags classifies a path by extension and file name into a bit mask that
 * getPreviewPath and hasMarkFlag read. The static initializer reads the display through
 * GalleryInit's context, so that context must exist before the class is first used.
 */
package com.garreza.plus.gallery.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.WindowManager;

import com.garreza.plus.gallery.bitmap.ExifUtils;
import com.garreza.plus.gallery.bitmap.GalleryBitmapUtil;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.LogUtil;
import com.lm.components.utils.BitmapHelper;
import com.lm.components.utils.ParseUtils;

import java.io.File;

public final class MediaManager {

    static final String TAG = "MediaManager";

    /**
     * This is 20 MiB, and decodeImage returns null for any larger image file.
     */
    static final long MAX_FILE_SIZE = 20 * 1024 * 1024;

    public static final int KIND_ANY = 0;

    public static final int KIND_MICRO = 4096;

    public static final int KIND_MINI = 8192;

    /**
     * Selects decoding from the thumbnail file path instead of MediaStore, and is also the
     * fallback for video items.
     */
    public static final int KIND_FILE_THUMB = 12 * 1024;
    /**
     * This is zero until getThumbSize first computes it, after which the cached value is reused.
     */
    static int cachedThumbSize;

    /**
     * Lower bound for each screen dimension, so a 720x1280 display gives screenWidth 960 and
     * screenHeight 1280.
     */
    static final int MIN_SCREEN_SIDE = 960;
    static final int MIN_SCREEN_SIDE_H = 960;

    static final int THUMB_DP = 150;

    static final int screenWidth;
    static final int screenHeight;

    static {
        int[] wh = getScreenSize();

        screenWidth = wh[0] > MIN_SCREEN_SIDE ? wh[0] : MIN_SCREEN_SIDE;
        screenHeight = wh[1] > MIN_SCREEN_SIDE_H ? wh[1] : MIN_SCREEN_SIDE_H;
    }

    /**
     * @param mediaType     1 for image, 2 for video
     * @param thumbFilePath thumbnail file path
     * @param filePath      orig file path
     */
    public static Bitmap getThumb(long id, int mediaType, String thumbFilePath, String filePath, int kind) {
        // Only the executor's presence is checked, and without one no decoding is attempted.
        TaskExecutor exec = WorkerHub.getExecutor();
        if (exec == null) {
            return null;
        }
        Bitmap bitmap = null;
        switch (mediaType) {
            case 2:
                // In MediaStore's thumbnail kinds, 1 is MINI_KIND. If the video frame fails, the
                // stored thumbnail file is decoded instead.
                bitmap = getVideoThumb(id, filePath, 1);
                if (bitmap == null) {
                    bitmap = getImageThumb(thumbFilePath, filePath, id, KIND_FILE_THUMB);
                }
                break;
            case 1:
                // Images use the caller's kind with no fallback, so a failure is only logged.
                bitmap = getImageThumb(thumbFilePath, filePath, id, kind);
                if(bitmap == null){
                    LogUtil.e(TAG, "get thumb from content resolver failed: [%s], [%s]", thumbFilePath, filePath);
                }
                break;
            default:
                break;
        }
        return bitmap;
    }

    public static Bitmap decodeImage(long id, int mediaType, String filePath) {
        TaskExecutor exec = WorkerHub.getExecutor();
        if (exec == null) {
            return null;
        }
        Bitmap bitmap = null;
        switch (mediaType) {
            case 2:
                // Kind 2 is FULL_SCREEN_KIND, which requests a screen-sized frame rather than a
                // small thumbnail.
                bitmap = getVideoThumb(id, filePath, 2);
                break;
            case 1:
                File file = new File(filePath);
                // File.length() is 0 for a missing file, so such a path passes this check and
                // decodeFile then returns null.
                if (file.length() > MAX_FILE_SIZE) {
                    return null;
                }

                int orientation = ExifUtils.getExifRotation(filePath);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // The first pass only reads the dimensions into outWidth and outHeight, without
                // allocating pixels.
                opt.inJustDecodeBounds = true;
                int width = ScreenUtils.getCachedScreenWidth();
                int height = ScreenUtils.getCachedScreenHeight();
                BitmapFactory.decodeFile(filePath, opt);
                // The pixel budget is the screen area. For example, a 1080x1920 screen allows
                // 2,073,600 pixels, so a 4000x3000 photo (12,000,000) gets a sample size from
                // computeSampleSize, while smaller images decode at sample 1.
                int imageSize = width * height;
                int imageToDisplay = opt.outWidth * opt.outHeight;
                int sample = 1;
                if (imageToDisplay > imageSize) {
                    sample = GalleryBitmapUtil.computeSampleSize(opt, -1, imageSize);
                }
                opt.inInputShareable = true;
                opt.inPurgeable = true;
                // RGB_565 uses two bytes per pixel and drops alpha.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                // This must be reset, or the second decode would again return only bounds and no
                // bitmap.
                opt.inJustDecodeBounds = false;
                opt.inSampleSize = sample;
                bitmap = BitmapFactory.decodeFile(filePath, opt);
                // Only quarter-turn values rotate, and any other EXIF value, such as 0, keeps the
                // decoded bitmap as is.
                if ((90 == orientation
                        || 270 == orientation || 180 == orientation)) {
                    bitmap = GalleryBitmapUtil.rotateBitmap(bitmap, orientation);
                }
                break;
            default:
                break;
        }
        return bitmap;
    }

    static int getThumbSize() {
        if (cachedThumbSize > 0) {
            return cachedThumbSize;
        }

        // Converts THUMB_DP through GalleryInit's context. A result of zero or less is not cached,
        // so it would be recomputed on each call.
        cachedThumbSize = ParseUtils.dpToPx(GalleryInit.getContext(), THUMB_DP);
        return cachedThumbSize;
    }

    static Bitmap getImageThumb(String thumbFilePath, String origFilePath, long id, int kind) {
        // KIND_ANY and any other value fall to the default branch and yield null.
        switch (kind) {
            case KIND_MINI:
                return getImageThumbFromResolver(thumbFilePath, origFilePath, id, MediaStore.Images.Thumbnails.MINI_KIND);
            case KIND_MICRO:
                return getImageThumbFromResolver(thumbFilePath, origFilePath, id, MediaStore.Images.Thumbnails.MICRO_KIND);
            case KIND_FILE_THUMB:
                return getThumbFromFile(thumbFilePath, origFilePath, id);
            default:
                LogUtil.w(TAG, "get image thumb, unknown type %d", kind);
                break;
        }
        return null;
    }

    static Bitmap getImageThumbFromResolver(String thumbPath, String origPath, long id, int kind) {
        // The thumbnail path is only checked and logged. The lookup itself uses the MediaStore id,
        // and origPath supplies the EXIF rotation.
        if (ParseUtils.isEmpty(thumbPath)) {
            LogUtil.e(TAG, "filePath is null or nill");
            return null;
        }
        Bitmap scaledBitmap = null;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            scaledBitmap = queryThumbnail(id, kind);
            LogUtil.d(TAG, "getImageThumb[%s] fromContentResolver type[%s], bitmap size[%d, %d], cost time:[%dms]",
                    thumbPath, kind == MediaStore.Images.Thumbnails.MICRO_KIND ? "MICRO_KIND" : "MINI_KIND", scaledBitmap == null ? 0 : scaledBitmap.getWidth(),
                    scaledBitmap == null ? 0 : scaledBitmap.getHeight(), (System.currentTimeMillis() - currentTimeMillis));
        } catch (Exception e) {
            // An exception leaves scaledBitmap null, which rotateByExif returns as null.
            LogUtil.e(TAG, "get thumb from content resolver failed: [%s]", e.toString());
        }

        // rotate thumb if any
        return rotateByExif(origPath, scaledBitmap);
    }

    static Bitmap getThumbFromFile(String thumbPath, String origPath, long id) {
        LogUtil.v(TAG, "current thread %s", Thread.currentThread().getName());

        if (ParseUtils.isEmpty(thumbPath)) {
            LogUtil.e(TAG, "filePath is null or nill");
            return null;
        }

        // The stored thumbnail file is decoded to the square thumb size first, and the original
        // image only if that fails.
        long totalProcessTime = System.currentTimeMillis();

        //get bitmap from thumb path.
        Bitmap imageThumb = GalleryBitmapUtil.extractThumbnail(thumbPath, getThumbSize(), getThumbSize(), false);
        LogUtil.d(TAG, "getImageThumb[%s]FromThumbFilePath, bmp size[%d, %d]: total time:[%dms]",
                thumbPath, imageThumb == null ? 0 : imageThumb.getWidth(), imageThumb == null ? 0 : imageThumb.getHeight(), (System.currentTimeMillis() - totalProcessTime));

        if (imageThumb == null) {
            LogUtil.w(TAG, "get bitmap from thumb failed, try to get thumb from orig image:[%s]", origPath);
            // Without an original path, the null thumb passes straight through rotateByExif.
            if (!ParseUtils.isEmpty(origPath)) {
                totalProcessTime = System.currentTimeMillis();
                imageThumb = GalleryBitmapUtil.extractThumbnail(origPath, getThumbSize(), getThumbSize(), false);
                LogUtil.d(TAG, "getImageThumb[%s] fromOrigFilePath[%s], bmp size[%d, %d]:total time:[%dms]",
                        thumbPath, origPath, imageThumb == null ? 0 : imageThumb.getWidth(), imageThumb == null ? 0 : imageThumb.getHeight(),
                        (System.currentTimeMillis() - totalProcessTime));
            } else {
                LogUtil.e(TAG, "get bit from orig image faield:[%s]", origPath);
            }
        }
        return rotateByExif(origPath, imageThumb);
    }

    /**
     * Returns null for a null bitmap before any EXIF read. Otherwise it applies the rotation read
     * from path, and a null result from rotateBitmap is returned as null instead of the unrotated
     * bitmap.
     */
    static Bitmap rotateByExif(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // rotate thumb if any
        int orientation = ExifUtils.getExifRotation(path);
        Bitmap rotatedBitmap = GalleryBitmapUtil.rotateBitmap(bitmap, orientation);
        if (rotatedBitmap == null) {
            return null;
        }
        return rotatedBitmap;
    }

    static Bitmap queryThumbnail(long id, int kind) {
        // Uses GalleryInit's application context and passes null BitmapFactory options.
        return MediaStore.Images.Thumbnails.getThumbnail(GalleryInit.getContext().getContentResolver(), id, kind, null);
    }

    static Bitmap getVideoThumb(long id, String filePath, int kind) {
        // On failure with a non-empty path, this sends a media scan broadcast for the file, and
        // the call still returns null.
        Bitmap result = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        if (result == null && !ParseUtils.isEmpty(filePath)) {
            LogUtil.e(TAG, "get vedio thumb failed : [%d], call media scanner : [%s]", id, filePath);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath));
            GalleryInit.getContext().sendBroadcast(intent);
        }
        return result;
    }

    public static int[] getScreenSize() {
        int[] screenSize = new int[2];
        Display display = ((WindowManager) GalleryInit.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // These are the display's current pixel dimensions, before the static initializer applies
        // its 960 minimum.
        screenSize[0] = display.getWidth();
        screenSize[1] = display.getHeight();
        return screenSize;
    }

    public static String queryVideoThumbPath(Context context, long id) {
        // An empty string, not null, is returned when no row matches or the query throws.
        String path = "";
        ContentResolver crThumb = context.getContentResolver();
        try {
            // Selects thumbnail rows whose VIDEO_ID equals id. Video.Media.DATA names the same
            // _data column, so the thumbnail file path is read.
            Cursor cursor = crThumb.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Thumbnails.VIDEO_ID},
                    MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "get video thumb error:%s", e.getMessage());
        }
        return path;
    }

    /**
     * 通过视频url获取视频缩略图的path
     */
    public static String getVideoThumbPathByFile(String filePath) {
        // Two lookups: first the video's row id by its file path, then the thumbnail path for that
        // id.
        String stringPath = "";
        Context context = GalleryInit.getContext();
        ContentResolver cr = context.getContentResolver();
        long videoId = -1;
        try {
            // The path is passed as a bound selection argument rather than concatenated into the
            // query.
            Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID}, "_data=? ",
                    new String[]{filePath}, null);

            if (cursor != null && cursor.moveToFirst()) {
                // getInt narrows the id to int, and -1 marks that no row was found.
                videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            } else {
                videoId = -1;
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "query filepath id error, filepath:%s, error:%s", filePath, e.getMessage());
        }


        // An unmatched or failed query keeps -1 and yields an empty string.
        if (videoId != -1) {
            stringPath = MediaManager.queryVideoThumbPath(context, videoId);
        }
        return stringPath;
    }

    /**
     * Builds a bit mask: bit 0 for image, bit 1 for video, bit 16 for marked, bit 17 for
     * special-marked. Extensions are compared as the exact strings jpg, png and mp4. For example,
     * a .jpg whose name passes isBeautySsFile gives 1 | 131072 = 131073.
     */
    public static int getMediaFlags(String curFilePath) {
        int result = 0;
        String curTrueFileName = IOUtil.getFileNameWithoutExtension(curFilePath);
        String ext = IOUtil.getFileExtension(curFilePath);
        if (ParseUtils.isEmpty(curTrueFileName)
                || ParseUtils.isEmpty(ext)) {
            return result;
        }

        boolean isImage = isImageExt(ext);
        boolean isVideo = ext.equals("mp4");
        if (!isImage && !isVideo) {
            return result;
        }

        // The special mark applies only to images and takes precedence. isBeautyFile is consulted
        // only when it is absent, so at most one of bits 16 and 17 is set.
        boolean isMarkedSpecial = (isImage && IOUtil.isBeautySsFile(curTrueFileName));
        boolean isMarked = false;
        if (!isMarkedSpecial && (isImage || isVideo)) {
            isMarked = IOUtil.isBeautyFile(curTrueFileName);
        }

        if (isImage) {
            result |= 1;
        } else if (isVideo) {
            result |= 2;
        }

        if (isMarkedSpecial) {
            result |= (1 << 17);
        } else if (isMarked) {
            result |= (1 << 16);
        }
        return result;
    }

    public static boolean isImageExt(String ext) {
        return !ParseUtils.isEmpty(ext)
                && (ext.equals("jpg")
                || ext.equals("png"));
    }

    /**
     * Images use the item's stored thumb path. Marked videos are looked up by file path and other
     * videos by mediaId, and anything else gives an empty string.
     */
    public static String getPreviewPath(Context context, MediaItems.MediaItem mediaItem) {
        String previewPath = "";
        int mediaFlags = getMediaFlags(mediaItem.getFilePath());
        if ((mediaFlags & 1) != 0) {
            previewPath = mediaItem.getThumbPath();
        } else if ((mediaFlags & 1 << 1) != 0) {
            if (hasMarkFlag(mediaFlags)) {
                previewPath = getVideoThumbPathByFile(mediaItem.getFilePath());
            } else {
                previewPath = queryVideoThumbPath(context, mediaItem.mediaId);
            }
        }
        return previewPath;

    }


    /**
     * If an exception occurs before a coordinate is assigned, that coordinate stays at 0.
     */
    public static Point getVideoSize(String path) {
        Point size = new Point();
        MediaMetadataRetriever metadataRetriever = null;
        try {
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(path);
            String widthStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            size.x = ParseUtils.parseInt(widthStr);
            size.y = ParseUtils.parseInt(heightStr);
        } catch (Exception ignore) {
            LogUtil.i(TAG, "get video info failed");
        } finally {
            // Released in finally so the retriever is freed on success and failure, and
            // releaseQuietly swallows errors from release.
            if (metadataRetriever != null) {
                releaseQuietly(metadataRetriever);
            }
        }
        return size;
    }

    public static Bitmap extractVideoFrame(String path, int size) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "setDataSource failed, file exist: " + new File(path).exists());
            releaseQuietly(retriever);
            return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        }
        // Times are in microseconds: 1000 is 1 ms, and the retries try 100 ms and then 200 ms with
        // OPTION_CLOSEST.
        Bitmap bitmap = retriever.getFrameAtTime(1000);
        if (bitmap == null) {
            LogUtil.e(TAG, "can't extract thumb, try again");
            bitmap = retriever.getFrameAtTime(1000 * 100, MediaMetadataRetriever.OPTION_CLOSEST);
        }
        if (bitmap == null) {
            LogUtil.e(TAG, "can't extract thumb, try twice");
            bitmap = retriever.getFrameAtTime(1000 * 200, MediaMetadataRetriever.OPTION_CLOSEST);
        }
        // Released before the null check so both remaining return paths free the retriever.
        releaseQuietly(retriever);
        if (bitmap == null) {
            LogUtil.e(TAG, "can't extract thumb, failed");
            return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        }
        return BitmapHelper.scale(bitmap, size);
    }

    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignore) {
        }
    }

    /**
     * True when either the marked bit (1 << 16) or the special bit (1 << 17) from getMediaFlags is
     * set.
     */
    public static boolean hasMarkFlag(int mediaFlags) {
        return ((mediaFlags & (1 << 16)) != 0) || ((mediaFlags & (1 << 17)) != 0);
    }
}
