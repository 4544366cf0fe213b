package com.alvabex.common.videocore.core;

import android.os.SystemClock;

import com.alvabex.common.videocore.listener.PlayerStatusListener;

/**
 * Follows one playback (start, play, pause, seek, progress, end), tells the playback listeners
 * through a VideoStatusDispatcher, and counts the time actually spent playing.
 */
public class PlaybackStatistics<T> {
    private final VideoStatusDispatcher<T> dispatcher = new VideoStatusDispatcher<>();
    private T data;
    private boolean started;
    private boolean playing;
    private boolean everPlayed;
    private boolean fullScreen;
    private long playingSince = -1;
    private long playedMs;

    public void addListener(PlayerStatusListener<T> listener) {
        if (listener != null) {
            dispatcher.addListener(listener);
        }
    }

    public void removeListener(PlayerStatusListener<T> listener) {
        if (listener != null) {
            dispatcher.removeListener(listener);
        }
    }

    /**
     * A new playback of data from startPosition: the counters restart.
     */
    public void start(T data, long startPosition) {
        this.data = data;
        started = true;
        playing = false;
        everPlayed = false;
        playingSince = -1;
        playedMs = 0;
        dispatcher.dispatchStateChanged(data, startPosition);
    }

    public void onPrepared() {
        dispatcher.dispatchLoadingChanged(false);
    }

    /**
     * The first call of a playback is its play, later ones resume it; repeats while playing are
     * ignored.
     */
    public void onPlaying() {
        if (!started || playing) {
            return;
        }
        playing = true;
        playingSince = SystemClock.elapsedRealtime();
        if (everPlayed) {
            dispatcher.dispatchResume();
        } else {
            everPlayed = true;
            dispatcher.dispatchPlay();
        }
    }

    public void onPausing() {
        if (!playing) {
            return;
        }
        stopClock();
        dispatcher.dispatchPause();
    }

    public void onSeek(long position) {
        dispatcher.dispatchSeek(position);
    }

    public void onSeekComplete() {
        dispatcher.dispatchLoadingChanged(false);
    }

    public void onProgress(long position, long duration) {
        dispatcher.dispatchProgress(position, duration);
    }

    public void onCompleted() {
        stopClock();
        dispatcher.dispatchComplete();
    }

    public void onReplay() {
        dispatcher.dispatchReplay();
    }

    /**
     * The playback ends (release or error); listeners hear it once.
     */
    public void onStopped() {
        stopClock();
        if (started) {
            started = false;
            dispatcher.dispatchRelease();
        }
    }

    public void onFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Milliseconds spent playing in the current playback.
     */
    public long getPlayedDuration() {
        long total = playedMs;
        if (playing && playingSince >= 0) {
            total += SystemClock.elapsedRealtime() - playingSince;
        }
        return total;
    }

    private void stopClock() {
        if (playing && playingSince >= 0) {
            playedMs += SystemClock.elapsedRealtime() - playingSince;
        }
        playing = false;
        playingSince = -1;
    }
}
