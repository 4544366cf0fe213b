// Stand-in for the VE SDK's VEDuetSettings (outside SDK, not served): a duet recording's source video/audio and layout; a plain value holder.
package com.ss.android.vesdk;

public class VEDuetSettings {
    private final String mDuetVideoPath;
    private final String mDuetAudioPath;
    private final float mXInPercent;
    private final float mYInPercent;
    private final float mAlpha;
    private final boolean mIsFitMode;

    public VEDuetSettings(String duetVideoPath, String duetAudioPath, float xInPercent, float yInPercent, float alpha, boolean isFitMode) {
        mDuetVideoPath = duetVideoPath;
        mDuetAudioPath = duetAudioPath;
        mXInPercent = xInPercent;
        mYInPercent = yInPercent;
        mAlpha = alpha;
        mIsFitMode = isFitMode;
    }

    public String getDuetVideoPath() { return mDuetVideoPath; }
    public String getDuetAudioPath() { return mDuetAudioPath; }
    public float getXInPercent() { return mXInPercent; }
    public float getYInPercent() { return mYInPercent; }
    public float getAlpha() { return mAlpha; }
    public boolean getIsFitMode() { return mIsFitMode; }
}
