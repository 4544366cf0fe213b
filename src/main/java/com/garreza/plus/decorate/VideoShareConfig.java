/*
 * Share presenter settings for videos. The constructor flag chooses between the long-video and the
 * normal video keys, and the page type is the same for both.
 */
package com.garreza.plus.decorate;

/**
 * 视频分享行为配置 Presenter 对象
 */
public class VideoShareConfig extends ShareConfigBase {
    private static final String VIDEO_TYPE_KEY = "video";
    private static final String LONG_VIDEO_TYPE_KEY = "long_video";

    private static final String VIDEO_SHARE_STATUS_KEY = "video_share_status";
    private static final String LONG_VIDEO_SHARE_STATUS_KEY = "long_video_share_status";
    private boolean longVideo;

    /**
     * true selects "long_video" and "long_video_share_status"; false selects "video" and
     * "video_share_status".
     */
    public VideoShareConfig(boolean longVideos) {
        longVideo = longVideos;
    }

    @Override
    protected String getWay() {
        return longVideo ? LONG_VIDEO_TYPE_KEY : VIDEO_TYPE_KEY;
                }

    @Override
    protected String getEventName() {
        return longVideo ? LONG_VIDEO_SHARE_STATUS_KEY : VIDEO_SHARE_STATUS_KEY;
                }

    @Override
    protected int getPageType() {
        // Fixed at 2 for both short and long videos, while the picture config uses 1.
        return 2;
            }

}
