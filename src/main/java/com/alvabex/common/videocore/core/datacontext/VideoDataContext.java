/*
 * Holds the state of one playback: duration, start and current position, the chosen clarity,
 * index-keyed maps of video info and clarity labels, and volume levels. Most members are plain
 * accessors. getDefinitionCount also looks at the clarity map. reset returns every field to its
 * starting value so the same object can serve the next video.
 */
package com.alvabex.common.videocore.core.datacontext;

import android.util.SparseArray;

import com.ss.ttvideoengine.model.VideoInfo;

/**
 * 与播放核心无关的参数，或可以上抛给应用的参数，都可以放到这里，不一定是数据也可以是逻辑处理机制。
 */
public class VideoDataContext {


    /**
     * 此刻正在播放的总时长
     */
    private long duration;

    private long startPosition;

    private long currentPosition;

    private SparseArray<VideoInfo> videoInfoMap;

    /**
     * Defaults to 1, and reset restores it to 1. getDefinitionCount may still report more when the
     * clarity map has more entries.
     */
    private int definitionCount = 1;

    private String clarity;

    private SparseArray<String> clarityMap;

    /**
     * 获取当前的声音
     */
    private float mVolume;

    private float maxVolume;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public int getDefinitionCount() {

        if (clarityMap != null) {
            // Reports the larger of the stored count and the map size. For example, a stored count
            // of 1 with a three-entry clarity map gives 3.
            return Math.max(definitionCount, clarityMap.size());
        }
        return definitionCount;
    }

    public void setDefinitionCount(int definitionCount) {
        this.definitionCount = definitionCount;
    }

    public String getClarity() {
        return clarity;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public SparseArray<VideoInfo> getVideoInfoMap() {
        return videoInfoMap;
    }

    public void setVideoInfoMap(SparseArray<VideoInfo> videoInfoMap) {
        this.videoInfoMap = videoInfoMap;
    }

    public float getVolume() {
        return mVolume;
    }

    public void setVolume(float volume) {
        this.mVolume = volume;
    }

    public float getMaxVolume() {
        return maxVolume;
    }

    public void setMaxVolume(float maxVolume) {
        this.maxVolume = maxVolume;
    }

    public SparseArray<String> getClarityMap() {
        return clarityMap;
    }

    public void setClarityMap(SparseArray<String> clarityMap) {
        this.clarityMap = clarityMap;
    }

    /**
     * Both maps end up null here, so callers of getVideoInfoMap or getClarityMap must check for
     * null after a reset.
     */
    public void reset() {
        definitionCount = 1;
        videoInfoMap = null;
        clarity = null;
        clarityMap = null;
        startPosition = 0;
        currentPosition = 0;
        duration = 0;
        maxVolume = 0;
        mVolume = 0;
    }


}
