// Stand-in for the VE SDK's VEPreviewSettings (outside SDK, not served): the preview settings; a plain value holder.
package com.ss.android.vesdk;

public class VEPreviewSettings {
    private VESize mRenderSize = new VESize(720, 1280);
    private boolean mAsyncDetection;
    private boolean mEnableAudioRecord = true;
    private boolean mEnableEGLImage;
    private boolean mEnableEffectRT;
    private boolean mEnable3buffer;
    private boolean mBlockRenderExit = true;
    private boolean mOptFirstFrame;
    private boolean mEffectInternalSettingDisabled;

    public VESize getRenderSize() { return mRenderSize; }
    public boolean isAsyncDetection() { return mAsyncDetection; }
    public boolean isEnableEGLImage() { return mEnableEGLImage; }
    public boolean isBlockRenderExit() { return mBlockRenderExit; }

    public static class Builder {
        private final VEPreviewSettings s = new VEPreviewSettings();

        public Builder setRenderSize(VESize size) { if (size != null) s.mRenderSize = new VESize(size.width, size.height); return this; }
        public Builder setAsyncDetection(boolean on) { s.mAsyncDetection = on; return this; }
        public Builder enableAudioRecord(boolean on) { s.mEnableAudioRecord = on; return this; }
        public Builder enableEGLImage(boolean on) { s.mEnableEGLImage = on; return this; }
        public Builder enableEffectRT(boolean on) { s.mEnableEffectRT = on; return this; }
        public Builder enable3buffer(boolean on) { s.mEnable3buffer = on; return this; }
        public Builder blockRenderExit(boolean on) { s.mBlockRenderExit = on; return this; }
        public Builder optFirstFrame(boolean on) { s.mOptFirstFrame = on; return this; }
        public Builder disableEffectInternalSetting(boolean on) { s.mEffectInternalSettingDisabled = on; return this; }
        public VEPreviewSettings build() { return s; }
    }

    public boolean is3bufferEnable() {
        return mEnable3buffer;
    }

    public boolean isAudioRecordEnabled() {
        return mEnableAudioRecord;
    }

    public boolean isEGLImageEnable() {
        return mEnableEGLImage;
    }

    public boolean isEffectInternalSettingDisabled() {
        return mEffectInternalSettingDisabled;
    }

    public boolean isEffectRTEnable() {
        return mEnableEffectRT;
    }

    public boolean isOptFirstFrame() {
        return mOptFirstFrame;
    }
}
