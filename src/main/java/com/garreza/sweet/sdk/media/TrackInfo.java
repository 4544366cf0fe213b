/*
 * Mutable description of one media track, with video and audio fields, passed to
 * FuFFmpeg.dgetTrackInfo to be filled in.
 */
package com.garreza.sweet.sdk.media;

public class TrackInfo {

    public boolean isVideoType;

    public int trackIndex;

    public int videoWidth;

    public int videoHeight;

    public float videoFrameRate;

    public int videoRotaion;

    public long audioChannelLayout;

    public int audioBytesPerSample;

    public int audioSamplesPerS;

    public int audioBytesPerS;

    public int audioChannels;

}
