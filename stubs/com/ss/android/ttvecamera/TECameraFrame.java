// Stand-in for the camera SDK's TECameraFrame (outside SDK, not served): a frame from the camera: a buffer, planes or a texture, with size, rotation, facing and format.
package com.ss.android.ttvecamera;

import android.media.Image;

public class TECameraFrame {
    public enum ETEPixelFormat {
        PIXEL_FORMAT_Recorder, PIXEL_FORMAT_YUV420, PIXEL_FORMAT_NV21, PIXEL_FORMAT_JPEG, PIXEL_FORMAT_OpenGL_OES, PIXEL_FORMAT_OpenGL_RGBA8
    }

    /** The YUV planes of a camera2 image. */
    public static class TEPlans {
        private final Image.Plane[] mPlanes;

        public TEPlans(Image.Plane[] planes) { mPlanes = planes; }

        public Image.Plane[] getPlanes() { return mPlanes; }
    }

    private byte[] mBufferData;
    private TEPlans mPlans;
    private int mTextureID;
    private float[] mMVPMatrix;
    private final TEFrameSizei mSize;
    private final int mRotation;
    private final int mFacing;
    private final long mTimeStampNS;
    private final ETEPixelFormat mPixelFormat;
    private int mType;

    public TECameraFrame(int width, int height, long timeStampNS, int rotation, int facing, ETEPixelFormat format) {
        mSize = new TEFrameSizei(width, height);
        mTimeStampNS = timeStampNS;
        mRotation = rotation;
        mFacing = facing;
        mPixelFormat = format;
    }

    public void initByteBufferFrame(byte[] data) { mBufferData = data; mType = 1; }

    public byte[] getBufferData() { return mBufferData; }

    public TEPlans getPlans() { return mPlans; }

    public int getTextureID() { return mTextureID; }

    public float[] getMVPMatrix() { return mMVPMatrix; }

    public TEFrameSizei getSize() { return mSize; }

    public int getRotation() { return mRotation; }

    public int getFacing() { return mFacing; }

    public long getTimeStampNS() { return mTimeStampNS; }

    public ETEPixelFormat getPixelFormat() { return mPixelFormat; }

    public int getType() { return mType; }
}

