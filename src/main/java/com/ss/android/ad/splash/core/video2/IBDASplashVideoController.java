/*
 * Declares the controls a splash video controller offers: starting playback of a path, mute and
 * volume, pause and resume, stop, state and position queries, a status listener, and release.
 */
package com.ss.android.ad.splash.core.video2;

import android.support.annotation.NonNull;

/**
 * 视频播放控制
 */
public interface IBDASplashVideoController {
    boolean play(@NonNull String videoPath);

    void setMute(boolean isMute);

    void setVolume(float leftVolume, float rightVolume);

    void stop();

    void setSplashVideoStatusListener(BDASplashVideoStatusListener statusListener);

    boolean isVideoPlaying();

    boolean isVideoPause();

    boolean isVideoComplete();

    int getCurrentPosition();

    int getDuration();

    void pause();

    void resume();

    void release();
}
