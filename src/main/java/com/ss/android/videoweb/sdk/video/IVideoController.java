/*
 * Declares the player-side contract: start a path, pause or resume with optional mute, release,
 * query state, read position and duration, and handle back presses.
 */
package com.ss.android.videoweb.sdk.video;

public interface IVideoController {

    void play(String path, boolean isFullCache);

    void resume(boolean withMute);

    void resume();

    void pause(boolean withMute);

    void pause();

    void release();

    boolean isVideoRelease();

    boolean isVideoPlaying();

    boolean isVideoPause();

    boolean isVideoComplete();

    boolean isFullScreen();

    void setMute(boolean isMute);

    void setVideoStatusListener(VideoStatusListener videoStatusListener);

    int getCurrentPosition();

    int getDuration();

    boolean onBackPress();
}
