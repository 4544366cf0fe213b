// Stand-in for the VE SDK's VEAudioEncodeSettings (outside SDK, not served): the audio encode settings; a plain value holder.
package com.ss.android.vesdk;

public class VEAudioEncodeSettings {
    private int mSampleRate = 44100;
    private int mChannelCount = 2;
    private int mBps = 128000;

    public int getSampleRate() { return mSampleRate; }
    public int getChannelCount() { return mChannelCount; }
    public int getBps() { return mBps; }

    public static class Builder {
        private final VEAudioEncodeSettings s = new VEAudioEncodeSettings();

        public Builder setSampleRate(int rate) { s.mSampleRate = rate; return this; }
        public Builder setChannelCount(int count) { s.mChannelCount = count; return this; }
        public Builder setBps(int bps) { s.mBps = bps; return this; }
        public VEAudioEncodeSettings Build() { return s; }
    }
}

