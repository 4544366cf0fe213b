package com.alvabex.common.videocore.core.mediaview.videoview;

import android.view.Surface;

/**
 * The view a player renders into: it owns the surface, the video and container sizes, full screen
 * and rotation.
 */
public interface VideoView {
    void setVideoViewCallback(VideoViewCallback callback);

    void setRotateEnabled(boolean enabled);

    void enableOrientation();

    void disableOrientation();

    void setVideoSize(int width, int height);

    int getVideoWidth();

    int getVideoHeight();

    void setContainerSize(int width, int height);

    Surface getSurface();

    void releaseSurface(boolean hide);

    void setSurfaceViewVisible(int visibility);

    void setKeepScreenOn(boolean keepScreenOn);

    void enterFullScreen();

    void exitFullScreen();

    void pausePlayback();

    void resumePlayback();
}
