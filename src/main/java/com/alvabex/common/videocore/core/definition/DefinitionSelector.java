/*
 * Contract for choosing a video rendition and clarity label from index-keyed maps and for tracking
 * manual versus automatic selection. DefaultDefinitionSelector implements it.
 */
package com.alvabex.common.videocore.core.definition;

import android.util.SparseArray;

import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;

/**
 * 选择清晰度和设置清晰度。
 */
public interface DefinitionSelector {


    VideoInfo findVideoInfo(VideoRef videoRef);

    /**
     * 选中的清晰度
     */
    int getSelectedIndex();

    /**
     * Separate from getSelectedIndex; the default implementation writes it into the config's
     * render type through setDefinitionIndex.
     */
    int getDefinitionIndex();

    VideoInfo chooseVideoInfo(SparseArray<VideoInfo> videoInfoMap);

    String chooseClarity(SparseArray<String> clarityMap);

    int getClarityIndex(SparseArray<String> clarityMap);

    VideoInfo getFirstVideoInfo(SparseArray<VideoInfo> videoInfoMap);

    boolean isAutoMode();

    void setDefinitionIndex(int renderType);

    void setManualDefinition(int i);

    int indexOfClarity(String clarity);
}
