/*
 * A layer event of fixed type 502 that carries a VideoRef, the same model type that findVideoInfo
 * searches for renditions.
 */
package com.alvabex.common.videocore.core.event.type;

import com.ss.ttvideoengine.model.VideoRef;
import com.alvabex.common.videocore.core.layer.LayerEvent;

public class VideoRefEvent extends LayerEvent {


    private VideoRef videoRef;

    public VideoRefEvent(VideoRef videoRef) {
        this.videoRef = videoRef;
    }

    public VideoRef getVideoRef() {
        return videoRef;
    }

    @Override
    public int getType() {
        return 502;
    }
}
