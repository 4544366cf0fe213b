// Stand-in for the VE SDK's VEVideoEncodeSettings (outside SDK, not served): the video encode settings; a plain value holder.
package com.ss.android.vesdk;

public class VEVideoEncodeSettings {
    public enum COMPILE_TYPE { COMPILE_TYPE_MP4, COMPILE_TYPE_GIF, COMPILE_TYPE_HIGH_GIF }

    public enum ENCODE_BITRATE_MODE { ENCODE_BITRATE_ABR, ENCODE_BITRATE_CRF, ENCODE_BITRATE_QP, ENCODE_BITRATE_VBR }

    public enum ENCODE_PROFILE { ENCODE_PROFILE_UNKNOWN, ENCODE_PROFILE_BASELINE, ENCODE_PROFILE_MAIN, ENCODE_PROFILE_HIGH }

    private final int mUsage;
    private VESize mVideoRes = new VESize(576, 1024);
    private int mRotate;
    private COMPILE_TYPE mCompileType = COMPILE_TYPE.COMPILE_TYPE_MP4;
    private ENCODE_BITRATE_MODE mBitrateMode = ENCODE_BITRATE_MODE.ENCODE_BITRATE_ABR;
    private int mEncodeProfile = ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN.ordinal();
    private int mBps = 4 * 1024 * 1024;
    private int mFps = 30;
    private int mGopSize = 35;
    private int mSwCRF = 15;
    private int mSwQP = 2;
    private boolean mSupportHwEnc = true;
    private boolean mEnableRemuxVideo;
    private boolean mOptRemuxWithCopy;
    private String mDescription = "";
    private String mComment = "";

    public VEVideoEncodeSettings(int usage) { mUsage = usage; }

    public VESize getVideoRes() { return mVideoRes; }
    public ENCODE_BITRATE_MODE getBitrateMode() { return mBitrateMode; }
    public int getEncodeProfile() { return mEncodeProfile; }
    public int getBps() { return mBps; }
    public int getSwCRF() { return mSwCRF; }
    public int getSwQP() { return mSwQP; }
    public boolean isSupportHwEnc() { return mSupportHwEnc; }
    public boolean isOptRemuxWithCopy() { return mOptRemuxWithCopy; }

    public static class Builder {
        private final VEVideoEncodeSettings s;

        public Builder(int usage) { s = new VEVideoEncodeSettings(usage); }

        public Builder setVideoRes(int width, int height) { s.mVideoRes = new VESize(width, height); return this; }
        public Builder setRotate(int rotate) { s.mRotate = rotate; return this; }
        public Builder setCompileType(COMPILE_TYPE type) { s.mCompileType = type; return this; }
        public Builder setVideoBitrate(ENCODE_BITRATE_MODE mode, int value) { s.mBitrateMode = mode; if (mode == ENCODE_BITRATE_MODE.ENCODE_BITRATE_CRF) s.mSwCRF = value; else if (mode == ENCODE_BITRATE_MODE.ENCODE_BITRATE_QP) s.mSwQP = value; else s.mBps = value; return this; }
        public Builder setEncodeProfile(ENCODE_PROFILE profile) { s.mEncodeProfile = profile.ordinal(); return this; }
        public Builder setFps(int fps) { s.mFps = fps; return this; }
        public Builder setGopSize(int gop) { s.mGopSize = gop; return this; }
        public Builder setSupportHwEnc(boolean on) { s.mSupportHwEnc = on; return this; }
        public Builder setEnableRemuxVideo(boolean on) { s.mEnableRemuxVideo = on; return this; }
        public Builder setOptRemuxWithCopy(boolean on) { s.mOptRemuxWithCopy = on; return this; }
        public Builder setMetadata(String description, String comment) { s.mDescription = description; s.mComment = comment; return this; }
        public VEVideoEncodeSettings build() { return s; }
    }

    public String getComment() {
        return mComment;
    }

    public String getDescription() {
        return mDescription;
    }
}
