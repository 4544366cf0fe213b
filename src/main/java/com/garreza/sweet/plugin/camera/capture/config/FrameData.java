/*
 * Holds one video frame as plain public fields: the pixel ByteBuffer and optional extraBuffer, the
 * YUV layout needed to walk its planes, size, crop, rotation, format, timing, sequence and a
 * caller tag. It does no checking or copying, so whoever fills the fields keeps them consistent.
 */
package com.garreza.sweet.plugin.camera.capture.config;

import android.graphics.Rect;

import java.nio.ByteBuffer;

public class FrameData {

    /**
     * Each FLAG constant is a distinct single bit, from 1 << 2 up to 1 << 18, so several can be
     * OR-ed into one int and tested with &.
     */
    public static final int FLAG_4 = 1 << 2;
    public static final int FLAG_8 = 1 << 3;
    public static final int FLAG_16 = 1 << 4;
    public static final int FLAG_32 = 1 << 5;

    public static final int FLAG_2048 = 1 << 11;
    public static final int FLAG_4096 = 1 << 12;

    public static final int FLAG_16384 = 1 << 14;
    public static final int FLAG_32768 = 1 << 15;

    public static final int FLAG_131072 = 1 << 17;
    public static final int FLAG_262144 = 1 << 18;

    /**
     * 视频帧做输出的角度，顺时针计算
     */
    public int outputRotation = 0; // clockwise

    /**
     * 视频帧数据格式
     */
    public int outputFormat = 0;

    /**
     * YUV填充长度（逐行填充）
     */
    public int rowPadding = 0;

    /**
     * YUV像素步长（交错存储）
     */
    public int pixelStride = 0;

    /**
     * U/V平面偏移
     */
    public int planeOffset;

    /**
     * U/V平面大小
     */
    public int planeSize;

    /**
     * U/V平面步长
     */
    public int uvStride;

    /**
     * 帧宽度
     */
    public int width;

    /**
     * 帧高度
     */
    public int height;

    /**
     * 帧时间戳
     */
    public long timestamp;

    /**
     * 帧时长（约）
     */
    public long duration;

    /**
     * 关键帧
     */
    public boolean keyFrame;

    /**
     * 帧序号
     */
    public int sequence = 0;

    public int retainCount = 0;

    public ByteBuffer buffer;

    public ByteBuffer extraBuffer = null;

    public Rect cropRect;

    /**
     * Being volatile, a write to released on one thread is seen by reads on other threads without
     * locking.
     */
    public volatile boolean released = false;

    /**
     * 上层附加标记
     */
    public Object tag;
}
