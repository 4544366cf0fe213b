package com.alvabex.common.videocore.core.mediaview;

import android.view.ViewGroup;

import com.alvabex.common.videocore.core.mediaview.videoview.VideoView;

/**
 * The media layout a presenter puts on screen: the video view plus its plug-in containers.
 */
public interface MediaView {
    VideoView getVideoView();

    void attachToGroup(ViewGroup group, boolean fullScreen);

    void detachView();

    void setFullScreen(boolean fullScreen);

    void updateSize(int width, int height);

    /**
     * Shows the layout in parent, or takes it out when not visible.
     */
    default void setGroupVisible(ViewGroup parent, boolean visible) {
        if (visible) {
            attachToGroup(parent, false);
        } else {
            detachView();
        }
    }

    default void setLayoutSize(int width, int height) {
        updateSize(width, height);
    }

    /**
     * Takes the layout off screen and lets go of the video view's surface.
     */
    default void release() {
        detachView();
        if (getVideoView() != null) {
            getVideoView().releaseSurface(true);
        }
    }
}
