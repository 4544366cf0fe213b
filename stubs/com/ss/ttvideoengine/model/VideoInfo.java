// Stand-in for TTVideoEngine's VideoInfo (outside video SDK, not served): one playable stream of a video (definition, size, URL).
package com.ss.ttvideoengine.model;

import org.json.JSONObject;

public class VideoInfo {
    public String mDefinition;
    public int mVWidth;
    public int mVHeight;
    public String mMainUrl;
    public String mBackupUrl1;

    public VideoInfo() {
    }

    /** Reads one entry of a play-info video list: definition, vwidth, vheight, main_url, backup_url_1. */
    public static VideoInfo fromJson(JSONObject json) {
        VideoInfo info = new VideoInfo();
        info.mDefinition = json.optString("definition", null);
        info.mVWidth = json.optInt("vwidth");
        info.mVHeight = json.optInt("vheight");
        info.mMainUrl = json.optString("main_url", null);
        info.mBackupUrl1 = json.optString("backup_url_1", null);
        return info;
    }
}
