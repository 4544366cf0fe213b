// Stand-in for the VE SDK's VECameraSettings (outside SDK, not served): the camera settings the app builds; a plain value holder.
package com.ss.android.vesdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class VECameraSettings implements Parcelable {
    public enum CAMERA_TYPE { NULL, TYPE1, TYPE2, TYPE_MTK, TYPE_HuaWei, TYPE_Mi, TYPE_OPPO }

    public enum CAMERA_FACING_ID { FACING_BACK, FACING_FRONT, FACING_WIDE_ANGLE }

    public enum CAMERA_FLASH_MODE { CAMERA_FLASH_OFF, CAMERA_FLASH_ON, CAMERA_FLASH_TORCH, CAMERA_FLASH_AUTO, CAMERA_FLASH_RED_EYE }

    public enum CAMERA_OUTPUT_MODE { SURFACE, FRAME, SURFACE_FRAME }

    public enum CAMERA_MODE_TYPE { IMAGE_MODE, VIDEO_MODE }

    public enum CAMERA_HW_LEVEL { LEGACY, LIMITED, FULL, LEVEL_3, EXTERNAL }

    /** Maps CAMERA_HW_LEVEL (by ordinal) to android's INFO_SUPPORTED_HARDWARE_LEVEL values. */
    public final int[] CameraHWLevelTE2Android = {2, 0, 1, 3, 4};

    /** An operation handed to a camera capture, by type. */
    public static class Operation {
        private final int mType;

        public Operation(int type) { mType = type; }

        public int getType() { return mType; }
    }

    private CAMERA_TYPE mCameraType = CAMERA_TYPE.TYPE1;
    private CAMERA_FACING_ID mCameraFacing = CAMERA_FACING_ID.FACING_FRONT;
    private CAMERA_OUTPUT_MODE mOutputMode = CAMERA_OUTPUT_MODE.SURFACE;
    private CAMERA_MODE_TYPE mCameraModeType = CAMERA_MODE_TYPE.VIDEO_MODE;
    private CAMERA_HW_LEVEL mHwLevel = CAMERA_HW_LEVEL.LIMITED;
    private VESize mPreviewSize = new VESize(720, 1280);
    private VESize mCaptureSize = new VESize(1080, 1920);
    private int[] mFpsRange = {7, 30};
    private String mSceneMode = "auto";
    private int mOptionFlag;
    private boolean mCameraAntiShake;
    private boolean mEnableFallback;
    private boolean mEnableZsl;
    private boolean mEnableShutterSound = true;
    private boolean mEnableRetryOpenCamera;
    private boolean mEnableFrontFacingVideoContinueFocus;
    private final Bundle mExtParameters = new Bundle();
    private boolean mUseMaxWidthTakePicture;
    private int mMaxWidth;

    public VECameraSettings() {
    }

    protected VECameraSettings(Parcel in) {
        mCameraType = CAMERA_TYPE.values()[in.readInt()];
        mCameraFacing = CAMERA_FACING_ID.values()[in.readInt()];
        mOutputMode = CAMERA_OUTPUT_MODE.values()[in.readInt()];
        mPreviewSize = new VESize(in.readInt(), in.readInt());
        mCaptureSize = new VESize(in.readInt(), in.readInt());
    }

    public static final Creator<VECameraSettings> CREATOR = new Creator<VECameraSettings>() {
        @Override
        public VECameraSettings createFromParcel(Parcel in) { return new VECameraSettings(in); }

        @Override
        public VECameraSettings[] newArray(int size) { return new VECameraSettings[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCameraType.ordinal());
        dest.writeInt(mCameraFacing.ordinal());
        dest.writeInt(mOutputMode.ordinal());
        dest.writeInt(mPreviewSize.width);
        dest.writeInt(mPreviewSize.height);
        dest.writeInt(mCaptureSize.width);
        dest.writeInt(mCaptureSize.height);
    }

    public CAMERA_TYPE getCameraType() { return mCameraType; }
    public void setCameraType(CAMERA_TYPE type) { mCameraType = type; }
    public CAMERA_FACING_ID getCameraFacing() { return mCameraFacing; }
    public void setCameraFacing(CAMERA_FACING_ID facing) { mCameraFacing = facing; }
    public CAMERA_OUTPUT_MODE getOutputMode() { return mOutputMode; }
    public void setOutPutMode(CAMERA_OUTPUT_MODE mode) { mOutputMode = mode; }
    public CAMERA_HW_LEVEL getHwLevel() { return mHwLevel; }
    public VESize getPreviewSize() { return mPreviewSize; }
    public void setPreviewSize(int width, int height) { mPreviewSize = new VESize(width, height); }
    public VESize getCaptureSize() { return mCaptureSize; }
    public int[] getFpsRange() { return mFpsRange; }
    public String getSceneMode() { return mSceneMode; }
    public int getOptionFlag() { return mOptionFlag; }
    public boolean getCameraAntiShake() { return mCameraAntiShake; }
    public boolean getEnableFallback() { return mEnableFallback; }
    public Bundle getExtParameters() { return mExtParameters; }

    public void setEnableZsl(boolean enable) { mEnableZsl = enable; }

    public static class Builder {
        private final VECameraSettings s;

        public Builder() {
            s = new VECameraSettings();
        }

        /** Starts from a copy of the given settings. */
        public Builder(VECameraSettings from) {
            s = new VECameraSettings();
            if (from == null) return;
            s.mCameraType = from.mCameraType;
            s.mCameraFacing = from.mCameraFacing;
            s.mOutputMode = from.mOutputMode;
            s.mCameraModeType = from.mCameraModeType;
            s.mHwLevel = from.mHwLevel;
            s.mPreviewSize = new VESize(from.mPreviewSize.width, from.mPreviewSize.height);
            s.mCaptureSize = new VESize(from.mCaptureSize.width, from.mCaptureSize.height);
            s.mFpsRange = from.mFpsRange.clone();
            s.mSceneMode = from.mSceneMode;
            s.mOptionFlag = from.mOptionFlag;
            s.mCameraAntiShake = from.mCameraAntiShake;
            s.mEnableFallback = from.mEnableFallback;
            s.mEnableZsl = from.mEnableZsl;
            s.mEnableShutterSound = from.mEnableShutterSound;
            s.mEnableRetryOpenCamera = from.mEnableRetryOpenCamera;
            s.mEnableFrontFacingVideoContinueFocus = from.mEnableFrontFacingVideoContinueFocus;
            s.mUseMaxWidthTakePicture = from.mUseMaxWidthTakePicture;
            s.mMaxWidth = from.mMaxWidth;
            s.mExtParameters.putAll(from.mExtParameters);
        }

        public Builder setUseMaxWidthTakePicture(boolean on) { s.mUseMaxWidthTakePicture = on; return this; }
        public Builder setMaxWidth(int width) { s.mMaxWidth = width; return this; }

        public Builder setCameraType(CAMERA_TYPE type) { s.mCameraType = type; return this; }
        public Builder setCameraFacing(CAMERA_FACING_ID facing) { s.mCameraFacing = facing; return this; }
        public Builder setOutPutMode(CAMERA_OUTPUT_MODE mode) { s.mOutputMode = mode; return this; }
        public Builder setCameraModeType(CAMERA_MODE_TYPE type) { s.mCameraModeType = type; return this; }
        public Builder setHwLevel(CAMERA_HW_LEVEL level) { s.mHwLevel = level; return this; }
        public Builder setPreviewSize(int width, int height) { s.mPreviewSize = new VESize(width, height); return this; }
        public Builder setCaptureSize(int width, int height) { s.mCaptureSize = new VESize(width, height); return this; }
        public Builder setFps(int min, int max) { s.mFpsRange = new int[]{min, max}; return this; }
        public Builder setSceneMode(String mode) { s.mSceneMode = mode; return this; }
        public Builder setOptionFlag(int flag) { s.mOptionFlag = flag; return this; }
        public Builder setCameraAntiShake(boolean on) { s.mCameraAntiShake = on; return this; }
        public Builder setEnableFallback(boolean on) { s.mEnableFallback = on; return this; }
        public Builder setEnableZsl(boolean on) { s.mEnableZsl = on; return this; }
        public Builder enableShutterSound(boolean on) { s.mEnableShutterSound = on; return this; }
        public Builder enableRetryOpenCamera(boolean on) { s.mEnableRetryOpenCamera = on; return this; }
        public Builder enableFrontFacingVideoContinueFocus(boolean on) { s.mEnableFrontFacingVideoContinueFocus = on; return this; }
        public Builder forceRunUpdateTexImg(boolean on) { s.mExtParameters.putBoolean("forceRunUpdateTexImg", on); return this; }
        public VECameraSettings build() { return s; }
    }
}

