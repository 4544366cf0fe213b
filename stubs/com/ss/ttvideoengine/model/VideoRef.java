// Stand-in for TTVideoEngine's VideoRef (outside video SDK, not served): a video's id, duration and its streams by definition.
package com.ss.ttvideoengine.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VideoRef {
    public String mVideoId;
    public double mVideoDuration;
    private final List<VideoInfo> videoInfos = new ArrayList<>();

    public VideoRef() {
    }

    /** Reads video_id, video_duration and the video_list array of a play-info answer. */
    public static VideoRef fromJson(JSONObject json) {
        VideoRef ref = new VideoRef();
        ref.mVideoId = json.optString("video_id", null);
        ref.mVideoDuration = json.optDouble("video_duration", 0);
        JSONArray list = json.optJSONArray("video_list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    ref.videoInfos.add(VideoInfo.fromJson(item));
                }
            }
        }
        return ref;
    }

    public void addVideoInfo(VideoInfo info) {
        videoInfos.add(info);
    }

    public List<VideoInfo> getVideoInfoList() {
        return videoInfos;
    }

    /** The stream with this definition ("360p" ...), or null. */
    public VideoInfo getVideoInfoWithClarity(String clarity) {
        if (clarity == null) {
            return null;
        }
        for (VideoInfo info : videoInfos) {
            if (info != null && clarity.equals(info.mDefinition)) {
                return info;
            }
        }
        return null;
    }
}
