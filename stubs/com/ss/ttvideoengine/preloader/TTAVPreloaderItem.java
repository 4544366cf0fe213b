// Stand-in for TTVideoEngine's preloader item (outside video SDK, not served): a preloaded video and the resolution (index into Resolution) it was loaded at.
package com.ss.ttvideoengine.preloader;

public class TTAVPreloaderItem {
    public String mVideoID;
    public String mUrl;
    public int mResolution;

    public TTAVPreloaderItem(String videoId, String url, int resolution) {
        this.mVideoID = videoId;
        this.mUrl = url;
        this.mResolution = resolution;
    }
}
