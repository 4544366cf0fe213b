/*
 * Binds Java to native routines in the ffmpeg and fumedia libraries for cropping, rotating and
 * converting byte buffers between RGBA and YUV or I420, and for creating, reading and destroying
 * graphic buffers by long handle. Unlike FuFFmpeg, it catches a load failure, so the class still
 * initializes and isLoaded reports whether the native methods can be called.
 */
package com.garreza.sweet.sdk.utils;

import java.nio.ByteBuffer;

public class FuMedia {

    static final String TAG = "FuMedia";

    /**
     * Starts true and is cleared only by the static block when loading fails; nothing here sets it
     * back to true.
     */
    static boolean loaded = true;

    public static boolean isLoaded() {
        return loaded;
    }

    public static native void cropBitmap(byte[] dstBitmap, int width, int height, byte[] dstCropped, int x, int y, int cropWidth, int cropHeight);

    public static native void rotateBitmap(byte[] srcBitmap, int width, int height, int angle, byte[] rotatedBitmap, int rotatedWidth, int rotatedHeight);

    public static native void freeNativeMemory(long ptr);

    //---- I420 -> RGBA ----//

    public static native void I420toRGBA(byte[] srcBuffer, int width, int height, int ys, int us, int vs, byte[] dstBuffer, int bufferSize);

    public static native void I420toRGBAUseHandle(long glHandle, int width, int height, int ys, int us, int vs, byte[] dstBuffer, int bufferSize);

    //--- RGBA -> I420

    public static native void RGBAtoI420(byte[] srcBuffer, int width, int height, int bpp, byte[] i420ByteArray, int yStride, int uStride, int vStride);

    //---- GPU加速转码 ----//

    public static native long initGraphicBuffer(int width, int height);

    /**
     * 使用GraphicBuffer创建一个buffer
     * @param width 宽
     * @param height 高
     * @param graphicBuffer GraphicBuffer对象
     * @return GraphicBuffer包裹过的视频Buffer
     */
    public static native long wrapGraphicBuffer(int width, int height, long graphicBuffer);

    /**
     * Takes the handle returned by initGraphicBuffer or wrapGraphicBuffer.
     */
    public static native void destroyGraphicBuffer(long graphicBufferPtr);

    public static native int getBufferStride(long graphicBufferPtr);

    public static native void readGraphicBuffer(long graphicBufferPtr, ByteBuffer p, int width, int height);

    //--- RGBA -> YUV

    public static native void RGBAtoYUV(byte[] srcBuffer, int width, int height, byte[] yuvByteArray);

    public static native void YUVtoRGBA(byte[] srcBuffer, int width, int height, byte[] dstByteArray);

    static {
        try {
            System.loadLibrary("ffmpeg");
            System.loadLibrary("fumedia");
        } catch (Throwable e) {
            // Catching Throwable also covers UnsatisfiedLinkError; any native method called after
            // this throws that error again.
            Logger2.e(TAG, "load libfumedia.so failed", e);
            loaded = false;
        }
    }
}
