// Stand-in for the VE SDK's VEReactSettings (outside SDK, not served): a reaction recording's source video/audio and window placement; a plain value holder.
package com.ss.android.vesdk;

public class VEReactSettings {
    private final String mReactVideoPath;
    private final String mReactAudioPath;
    private float[] mReactionInitalRegion = new float[]{0, 0, 0.5f, 0.5f};
    private float[] mReactionPosMargin = new float[4];

    public VEReactSettings(String reactVideoPath, String reactAudioPath) {
        mReactVideoPath = reactVideoPath;
        mReactAudioPath = reactAudioPath;
    }

    public String getReactVideoPath() { return mReactVideoPath; }
    public String getReactAudioPath() { return mReactAudioPath; }
    public float[] getReactionInitalRegion() { return mReactionInitalRegion; }
    public float[] getReactionPosMargin() { return mReactionPosMargin; }
    public void setReactionPosMargin(float[] margin) { mReactionPosMargin = margin; }
}
