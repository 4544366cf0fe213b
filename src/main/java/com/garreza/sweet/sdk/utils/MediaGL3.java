/*
 * Binds Java to pixel-buffer routines in the media_gl3 library: set up buffers through a handle
 * array, dispatch a read, copy pixels into a ByteBuffer, and release. A load failure is logged and
 * leaves loaded false instead of failing class initialization.
 */
package com.garreza.sweet.sdk.utils;

import java.nio.ByteBuffer;

public class MediaGL3 {

    private static final String TAG = "MediaGL3";

    public static boolean loaded = true;

    // 初始化PBO
    public static native void initPixelBuffers(long[] pixelBufferHolder, int pboBufferSize, int frameSize);

    // 派发读取像素指令
    public static native void dispatchReadPixelCmd(long msg, int h, int w);

    //读出像素
    public static native int copyPixels(long msg, int h, int w, ByteBuffer dstBuffer);

    public static native int copyPixels2(long msg, int h, int w, ByteBuffer dstBuffer);

    // 释放PBO
    public static native void releasePixelBuffers(long[] pixelBufferHolder);

    static {
        try {
            // 加载媒体库
            System.loadLibrary("media_gl3");
        } catch (Throwable e) {
            Logger2.e(TAG, "load libmedia_gl3.so failed", e);
            loaded = false;
        }
    }

}
