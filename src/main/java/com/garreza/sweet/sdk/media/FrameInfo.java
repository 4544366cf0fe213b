/*
 * Mutable holder for one frame's bytes, track, size, timestamp and length.
 */
package com.garreza.sweet.sdk.media;

public class FrameInfo {

    public byte[] data;

    public int trackIndex;

    public int width;

    public int height;

    public long pts;

    public long len;

}
