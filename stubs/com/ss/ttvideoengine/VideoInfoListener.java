// Stand-in for TTVideoEngine's VideoInfoListener (outside video SDK, not served): told when the engine has fetched a video model; true means the listener took over.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.model.VideoModel;

public interface VideoInfoListener {
    boolean onFetchedVideoInfo(VideoModel videoModel);
}
