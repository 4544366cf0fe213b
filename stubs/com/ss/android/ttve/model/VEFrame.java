// Stand-in for the VE SDK's VEFrame (outside SDK, not served): a frame handed out by the SDK: pixels plus size, rotation, time and format.
package com.ss.android.ttve.model;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

public class VEFrame {
    public enum ETEPixelFormat {
        TEPixFmt_YUV420P, TEPixFmt_NV21, TEPixFmt_ARGB8, TEPixFmt_OpenGL_RGBA8, TEPixFmt_OpenGL_OES,
        TEPIXEL_FORMAT_JPEG, TEPIXEL_FORMAT_YUV420
    }

    public abstract static class Frame {
    }

    public static class TextureFrame extends Frame {
        private final EGLContext context;
        private final int texID;

        TextureFrame(EGLContext context, int texID) {
            this.context = context;
            this.texID = texID;
        }

        public EGLContext getContext() { return context; }

        public int getTexID() { return texID; }
    }

    public static class ByteBufferFrame extends Frame {
        private final ByteBuffer buffer;

        ByteBufferFrame(ByteBuffer buffer) { this.buffer = buffer; }

        public ByteBuffer getBuffer() { return buffer; }
    }

    public static class ByteArrayFrame extends Frame {
        private final byte[] data;

        ByteArrayFrame(byte[] data) { this.data = data; }

        public byte[] getData() { return data; }
    }

    public static class IntArrayFrame extends Frame {
        private final int[] data;

        IntArrayFrame(int[] data) { this.data = data; }

        public int[] getData() { return data; }

        public int[] getIntArray() { return data; }
    }

    public static class YUVPlansFrame extends Frame {
        private final TEPlane plane;

        YUVPlansFrame(TEPlane plane) { this.plane = plane; }

        public TEPlane getPlane() { return plane; }
    }

    private final Frame frame;
    private final int width;
    private final int height;
    private final int rotation;
    private final long timeStamp;
    private final ETEPixelFormat format;

    private VEFrame(Frame frame, int width, int height, int rotation, long timeStamp, ETEPixelFormat format) {
        this.frame = frame;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timeStamp = timeStamp;
        this.format = format;
    }

    public static VEFrame createTextureFrame(EGLContext context, int texID, int width, int height, int rotation, long timeStamp, ETEPixelFormat format) {
        return new VEFrame(new TextureFrame(context, texID), width, height, rotation, timeStamp, format);
    }

    public static VEFrame createByteBufferFrame(ByteBuffer buffer, int width, int height, int rotation, long timeStamp, ETEPixelFormat format) {
        return new VEFrame(new ByteBufferFrame(buffer), width, height, rotation, timeStamp, format);
    }

    public static VEFrame createByteArrayFrame(byte[] data, int width, int height, int rotation, long timeStamp, ETEPixelFormat format) {
        return new VEFrame(new ByteArrayFrame(data), width, height, rotation, timeStamp, format);
    }

    public static VEFrame createIntArrayFrame(int[] data, int width, int height, int rotation, long timeStamp, ETEPixelFormat format) {
        return new VEFrame(new IntArrayFrame(data), width, height, rotation, timeStamp, format);
    }

    public static VEFrame createYUVPlanFrame(TEPlane plane, int width, int height, int rotation, long timeStamp, ETEPixelFormat format) {
        return new VEFrame(new YUVPlansFrame(plane), width, height, rotation, timeStamp, format);
    }

    public Frame getFrame() { return frame; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getRotation() { return rotation; }

    public long getTimeStamp() { return timeStamp; }

    public ETEPixelFormat getFormat() { return format; }
}

