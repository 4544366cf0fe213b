/*
 * Builds a bitmap thumbnail from a video file path, choosing one of two strategies once, when the
 * class loads, based on the running platform version. On API level 10 (GINGERBREAD_MR1) and above,
 * a MediaMetadataRetriever reads a frame and the code resizes it itself. Below that level,
 * ThumbnailUtils builds the thumbnail. The two public static methods only forward to the strategy
 * held in one shared field, and either path can return null.
 */
package com.bytedance.common.compat;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;

import java.io.IOException;

public class VideoThumbnailCompat {
    /**
     * Assigned once in the static block below and shared by every caller of the static methods.
     */
    static DefaultThumbnailImpl thumbnailImpl;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            thumbnailImpl = new RetrieverThumbnailImpl();
        } else {
            thumbnailImpl = new DefaultThumbnailImpl();
        }
    }

    public static Bitmap createVideoThumbnail(String filePath, int kind, int width) throws IOException {
        return thumbnailImpl.createVideoThumbnail(filePath, kind, width);
    }

    public static Bitmap createScaledVideoThumbnail(
            String filePath, int kind, int width, int height) throws IOException {
        return thumbnailImpl.createScaledVideoThumbnail(filePath, kind, width, height);
    }

    /**
     * Fallback strategy for platforms older than API level 10; it hands the work to
     * ThumbnailUtils.
     */
    static class DefaultThumbnailImpl {
        public Bitmap createVideoThumbnail(String filePath, int kind, int width) throws IOException {
            return ThumbnailUtils.createVideoThumbnail(filePath, kind);
        }

        public Bitmap createScaledVideoThumbnail(String filePath, int kind, int width, int height) throws IOException {
            return ThumbnailUtils.createVideoThumbnail(filePath, kind);
        }
    }

    /**
     * Created only when the static block's version check passes, so the retriever calls never run
     * on older platforms.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    static class RetrieverThumbnailImpl extends DefaultThumbnailImpl {

        @Override
        public Bitmap createVideoThumbnail(String filePath, int kind, int width) throws IOException {
            Bitmap bitmap = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                // A negative time asks the retriever for any representative frame rather than the
                // frame at a set position.
                bitmap = retriever.getFrameAtTime(-1);
            } catch (RuntimeException ex) {
                // No frame could be read; fall back to null.
            } finally {
                try {
                    // Release sits in finally so the retriever is freed even when reading the
                    // frame throws.
                    retriever.release();
                } catch (RuntimeException ex) {
                    // Ignore failures while cleaning up.
                }
            }

            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            // This step only shrinks: a width of zero or less, or a frame already that narrow,
            // comes back unscaled. For example, a 1920x1080 frame with width 480 gives height
            // round(0.25*1080)=270, and Math.max keeps at least 1 pixel.
            if (width > 0 && w > width) {
                int h = Math.max(1, Math.round((float) width / w * bitmap.getHeight()));
                bitmap = Bitmap.createScaledBitmap(bitmap, width, h, true);
            }
            return bitmap;
        }

        @Override
        public Bitmap createScaledVideoThumbnail(String filePath, int kind, int width, int height) throws IOException {
            Bitmap bitmap = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                bitmap = retriever.getFrameAtTime(-1);
            } catch (RuntimeException ex) {
                // No frame could be read; fall back to null.
            } finally {
                try {
                    retriever.release();
                } catch (RuntimeException ex) {
                    // Ignore failures while cleaning up.
                }
            }

            if (bitmap == null) {
                return null;
            }
            // Scales to exactly width by height, so the frame's aspect ratio is not kept.
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
    }
}
