/*
 * Events a video view reports to its player: play, replay and fullscreen clicks, seeks, surface
 * texture creation and destruction, state queries, and progress, volume and brightness gestures.
 */
package com.ss.android.videoweb.sdk.video;

import android.graphics.SurfaceTexture;

public interface IVideoViewCallback {
    void handlePlayClick();

    void handleReplayClick();

    void handleFullScreenClick();

    /**
     * DetailVideoView passes the same position units it receives as currentPosition in
     * updateProgress.
     */
    void onSeekTo(int seekTo);

    void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height);

    boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture);

    boolean isPlaying();

    boolean isComplete();

    void handleTouchProgress(VideoOnTouchLayout videoOnTouchLayout, float mOldProgress, boolean isTopDrag);

    void handleVolume(VideoOnTouchLayout videoOnTouchLayout, float mOldVolume, boolean direction, int which);

    void handleBrightness(VideoOnTouchLayout videoOnTouchLayout, float mOldVolume, boolean direction, int which);

    void handleTouchUp(long time);
}
