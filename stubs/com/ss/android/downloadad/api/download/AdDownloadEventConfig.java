// Stand-in for the ad download SDK's AdDownloadEventConfig (outside SDK, not served): the event
// tags and labels of an ad download, built with its Builder.
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadEventConfig;

import java.util.HashMap;
import java.util.Map;

public class AdDownloadEventConfig implements DownloadEventConfig {
    private final Map<String, String> mTags = new HashMap<>();
    private int mDownloadScene;
    private boolean mIsEnableClickEvent;
    private boolean mIsEnableNoChargeClickEvent;
    private boolean mIsEnableV3Event;
    private boolean mIsEnableCompletedEvent;


    public static class Builder {
        private final AdDownloadEventConfig c = new AdDownloadEventConfig();

        private Builder put(String k, String v) { c.mTags.put(k, v); return this; }
        public Builder setCompletedEventTag(String v) { return put("completed", v); }
        public Builder setClickTag(String v) { return put("click", v); }
        public Builder setOpenTag(String v) { return put("open", v); }
        public Builder setClickContinueTag(String v) { return put("click_continue", v); }
        public Builder setClickInstallTag(String v) { return put("click_install", v); }
        public Builder setClickOpenTag(String v) { return put("click_open", v); }
        public Builder setClickStartTag(String v) { return put("click_start", v); }
        public Builder setClickPauseTag(String v) { return put("click_pause", v); }
        public Builder setClickButtonTag(String v) { return put("click_button", v); }
        public Builder setClickItemTag(String v) { return put("click_item", v); }
        public Builder setClickStartLabel(String v) { return put("click_start_label", v); }
        public Builder setClickPauseLabel(String v) { return put("click_pause_label", v); }
        public Builder setClickContinueLabel(String v) { return put("click_continue_label", v); }
        public Builder setClickInstallLabel(String v) { return put("click_install_label", v); }
        public Builder setClickOpenLabel(String v) { return put("click_open_label", v); }
        public Builder setStorageDenyLabel(String v) { return put("storage_deny_label", v); }
        public Builder setDownloadScene(int v) { c.mDownloadScene = v; return this; }
        public Builder setIsEnableClickEvent(boolean v) { c.mIsEnableClickEvent = v; return this; }
        public Builder setIsEnableNoChargeClickEvent(boolean v) { c.mIsEnableNoChargeClickEvent = v; return this; }
        public Builder setIsEnableV3Event(boolean v) { c.mIsEnableV3Event = v; return this; }
        public Builder setIsEnableCompletedEvent(boolean v) { c.mIsEnableCompletedEvent = v; return this; }
        public AdDownloadEventConfig build() { return c; }
    }
}
