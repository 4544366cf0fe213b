// Stand-in for the VE SDK's VEUtils (outside SDK, not served): reads a video file's facts with MediaMetadataRetriever.
package com.ss.android.vesdk;

import android.media.MediaMetadataRetriever;

public class VEUtils {
    /**
     * Fills info with the video's width, height, rotation, duration (ms) and bitrate, in that order;
     * returns 0, or -1 when the file can't be read.
     */
    public static int getVideoFileInfo(String path, int[] info) {
        if (path == null || info == null) return -1;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String[] keys = {
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION),
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION),
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)};
            for (int i = 0; i < keys.length && i < info.length; i++) {
                info[i] = keys[i] == null ? 0 : (int) Long.parseLong(keys[i]);
            }
            return 0;
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
