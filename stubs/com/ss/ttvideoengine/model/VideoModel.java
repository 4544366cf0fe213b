// Stand-in for TTVideoEngine's VideoModel (outside video SDK, not served): the parsed play-info answer of a video.
package com.ss.ttvideoengine.model;

import org.json.JSONObject;

public class VideoModel {
    public VideoRef videoRef;

    public VideoModel() {
    }

    public VideoModel(VideoRef videoRef) {
        this.videoRef = videoRef;
    }

    /** Reads a play-info answer: its "data" object (or the object itself) holds the video. */
    public static VideoModel fromJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        return new VideoModel(VideoRef.fromJson(data != null ? data : json));
    }
}
