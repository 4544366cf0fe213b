package com.alvabex.common.videocore.util;

import android.util.SparseArray;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;

/**
 * Maps between definitions ("360p" .. "1080p"), their indexes 0..3 and the engine's resolutions.
 */
public class VideoInfoUtils {
    private static final String[] DEFINITIONS = {"360p", "480p", "720p", "1080p"};

    /**
     * 360p 0, 480p 1, 720p 2, 1080p 3; anything else -1.
     */
    public static int definitionToResolution(String definition) {
        for (int i = 0; i < DEFINITIONS.length; i++) {
            if (DEFINITIONS[i].equals(definition)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The engine resolution of a definition; an unknown one gives Standard (360p).
     */
    public static Resolution toEngineResolution(String definition) {
        int index = definitionToResolution(definition);
        return index >= 0 ? Resolution.values()[index] : Resolution.Standard;
    }

    /**
     * Index to definition for each resolution the engine supports.
     */
    public static SparseArray<String> convertResolutions(Resolution[] resolutions) {
        SparseArray<String> result = new SparseArray<>();
        if (resolutions != null) {
            for (Resolution resolution : resolutions) {
                if (resolution != null) {
                    result.put(resolution.ordinal(), resolution.getDefinition());
                }
            }
        }
        return result;
    }

    /**
     * The ref's streams keyed by definition index; streams of an unknown definition are left out.
     * A null ref gives an empty array.
     */
    public static SparseArray<VideoInfo> getVideoInfos(VideoRef videoRef) {
        SparseArray<VideoInfo> result = new SparseArray<>();
        if (videoRef == null) {
            return result;
        }
        for (VideoInfo info : videoRef.getVideoInfoList()) {
            int index = info != null ? definitionToResolution(info.mDefinition) : -1;
            if (index >= 0) {
                result.put(index, info);
            }
        }
        return result;
    }

    /**
     * The stream at that definition index, or null.
     */
    public static VideoInfo getVideoInfo(VideoRef videoRef, int index) {
        return getVideoInfos(videoRef).get(index);
    }
}
