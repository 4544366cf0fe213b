/*
 * Fans out player events to every registered listener. Each dispatch method walks the one listener
 * collection and calls the matching callback with its arguments unchanged, so adding or removing a
 * listener changes which objects receive later events. The type parameter T only reaches listeners
 * through dispatchStateChanged. The dispatcher computes nothing itself and keeps no state beyond
 * the listener collection.
 */
package com.alvabex.common.videocore.core;

import com.bytedance.common.utility.b.e_2;
import com.alvabex.common.videocore.listener.PlayerStatusListener;

public class VideoStatusDispatcher<T> {
    private static final String TAG = "VideoStatusDispatcher";

    /**
     * Every one of the eleven dispatch methods iterates this same field, so a listener added once
     * receives all event kinds until it is removed.
     */
    private e_2<PlayerStatusListener<T>> listeners = new e_2<>();

    public void addListener(PlayerStatusListener<T> listener) {
        listeners.add(listener);
    }

    public void removeListener(PlayerStatusListener<T> listener) {
        listeners.remove(listener);
    }

    public void dispatchPlay() {
        for (PlayerStatusListener<T> playerStatusListener : listeners) {
            playerStatusListener.onPlay();
        }
    }

    /**
     * The resolver object is handed over as is, and this is the only dispatch whose payload is
     * typed by T.
     */
    public void dispatchStateChanged(T resolver, long current) {
        for (PlayerStatusListener<T> playerStatusListener : listeners) {
            playerStatusListener.onStateChanged(resolver, current);
        }
    }

    public void dispatchPause() {
        for (PlayerStatusListener<T> playerStatusListener : listeners) {
            playerStatusListener.onPause();
        }
    }

    public void dispatchResume() {
        for (PlayerStatusListener<T> playerStatusListener : listeners) {
            playerStatusListener.onResume();
        }
    }

    public void dispatchSeek(long position) {
        for (PlayerStatusListener<T> playerStatusListener : listeners) {
            playerStatusListener.onSeek(position);
        }
    }

    public void dispatchComplete() {
        for (PlayerStatusListener<T> playerStatusListener : listeners) {
            playerStatusListener.onComplete();
        }
    }

    public void dispatchError() {
        for (PlayerStatusListener<T> playerStatusListener : listeners) {
            playerStatusListener.onError();
        }
    }

    public void dispatchReplay() {
        for (PlayerStatusListener<T> playerStatusListener : listeners) {
            playerStatusListener.onReplay();
        }
    }

    /**
     * Both numbers are forwarded raw, with no ratio or clamping, so a listener that computes a
     * fraction must handle a duration of zero itself.
     */
    public void dispatchProgress(long currPosition, long duration) {
        for (PlayerStatusListener<T> playerStatusListener : listeners) {
            playerStatusListener.onProgressChanged(currPosition, duration);
        }
    }

    /**
     * The flag means buffering started when true and ended when false, passed straight to
     * onLoadingChanged.
     */
    public void dispatchLoadingChanged(boolean isBuffering) {
        for (PlayerStatusListener<T> playerStatusListener : listeners) {
            playerStatusListener.onLoadingChanged(isBuffering);
        }
    }

    public void dispatchRelease() {
        for (PlayerStatusListener<T> playerStatusListener : listeners) {
            playerStatusListener.onRelease();
        }
    }
}
