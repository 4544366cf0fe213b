/*
 * Declares a decoder that opens media, lists and describes its tracks, selects some, seeks, and
 * hands out frames per track, with getters for duration and video geometry. MediaException is
 * unchecked, so the throws clauses record failures without forcing callers to catch them.
 */
package com.garreza.sweet.sdk.media;

import io.reactivex.Observable;

/**
 * 视频解码
 */

public interface MediaDecoder {

    void startDecoding() throws MediaException;

    void stopDecoding();

    void init() throws MediaException;

    void uninit();

    void selectTracks(int[] trackIndexs, int videoRotation, int videoWidth) throws MediaException;

    void seek(long pos) throws MediaException;

    int[] getTrackIndexes() throws MediaException;

    TrackInfo getTrackInfo(int index) throws MediaException;

    Observable<Integer> readTracks(int... trackIndexs);

    FrameInfo getNextFrame(int trackIndex);

    boolean isAnyFrameAvailable();

    boolean isFrameAvailable(int trackIndex);

    void remove(int index);

    //---- 获取内部状态

    long getDuration();

    int getVideoHeight();

    int getVideoWidth();

    int getVideoRotation();

}
