// Stand-in for TTVideoEngine's VideoEngineListener (outside video SDK, not served): the engine's playback callbacks.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.Error;

public interface VideoEngineListener {
    /** 0 stopped, 1 playing, 2 paused, 3 error. */
    void onPlaybackStateChanged(TTVideoEngine engine, int playbackState);

    /** 1 playable, 2 stalled (buffering), 3 error. */
    void onLoadStateChanged(TTVideoEngine engine, int loadState);

    void onVideoSizeChanged(TTVideoEngine engine, int width, int height);

    void onBufferingUpdate(TTVideoEngine engine, int percent);

    void onPrepare(TTVideoEngine engine);

    void onPrepared(TTVideoEngine engine);

    void onRenderStart(TTVideoEngine engine);

    /** The stream type changed; most players ignore it. */
    default void onStreamChanged(TTVideoEngine engine, int type) {
    }

    void onCompletion(TTVideoEngine engine);

    void onError(Error error);

    void onVideoStatusException(int status);
}
