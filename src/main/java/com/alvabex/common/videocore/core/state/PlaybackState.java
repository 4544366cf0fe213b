/*
 * Keeps one process-wide playback status in a static field, starting at STOPPED; reads and writes
 * synchronize on a shared lock so threads see the latest value.
 */
package com.alvabex.common.videocore.core.state;

public class PlaybackState {

    public enum PlaybackStatus {
        STOPPED,
        PLAYING,
        PAUSED,
        ERROR
    }

    private static PlaybackStatus state = PlaybackStatus.STOPPED;
    private static final Object lock = new Object();

    public static PlaybackStatus getState() {
        synchronized (lock) {
            return state;
        }
    }

    public static void setState(PlaybackStatus value) {
        synchronized (lock) {
            state = value;
        }
    }
}
