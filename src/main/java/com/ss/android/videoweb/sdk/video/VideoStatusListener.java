package com.ss.android.videoweb.sdk.video;

public interface VideoStatusListener {
    void onResume();

    void onPause();

    void onComplete();

    void onError(int err, String message);

    void onReplay();

    void onPlay(boolean hasError);

    /**
     * play progress
     *
     * @param arg1 current position
     * @param arg2 duration
     */
    void onPlayProgress(int arg1, int arg2);
}
