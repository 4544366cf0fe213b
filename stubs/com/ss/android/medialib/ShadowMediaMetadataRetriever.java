// Stand-in for the device's media reader (android.media.MediaMetadataRetriever, whose native part the host lacks): a
// Robolectric shadow named in robolectric.properties. It reads the videos the recorder and editor stand-ins write
// (VideoFile: Motion-JPEG frames in an AVI file) for their size, length, sound and frames; any other file (or none)
// has no metadata.
package com.ss.android.medialib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

@Implements(MediaMetadataRetriever.class)
public class ShadowMediaMetadataRetriever {
    private VideoFile video;

    @Implementation
    protected void setDataSource(String path) {
        try {
            video = path != null && new File(path).isFile() ? VideoFile.read(path) : null;
        } catch (IOException e) {
            video = null;
        }
    }

    @Implementation
    protected String extractMetadata(int key) {
        if (video == null) {
            return null;
        }
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return String.valueOf(video.width);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return String.valueOf(video.height);
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(video.durationUs / 1000);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT:
                return String.valueOf(video.frames.size());
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return "yes";
            case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                return video.pcm != null ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_MIMETYPE:
                return "video/avi";
            default:
                return null;
        }
    }

    /** The frame shown at the time (the first for a negative time), or null. */
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        if (video == null || video.frames.isEmpty()) {
            return null;
        }
        int n = video.frames.size();
        int index = video.durationUs <= 0 || timeUs < 0 ? 0 : (int) Math.min(n - 1, timeUs * n / video.durationUs);
        byte[] jpeg = video.frames.get(index);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
