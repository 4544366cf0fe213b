/*
 * Drives splash-ad video playback by pairing a TTVideoEngine with an IBDASplashVideoView. play()
 * builds a fresh engine and points it at a local file. It starts playback at once if the view
 * already has a valid Surface, and otherwise queues the start in mPendingActions. The view calls
 * back through onSurfaceTextureAvailable, which hands a Surface to the engine and drains that
 * queue. Engine events flow back as onPlay, onComplete, onSkip and onError calls on the registered
 * BDASplashVideoStatusListener. release() tears down the view surface, the engine and any Surface
 * this class created.
 */
package com.ss.android.ad.splash.core.video2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import com.ss.android.ad.splash.utils.WeakHandler;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.util.ArrayList;

/**
 * 开屏视频
 */
public class BDASplashVideoController implements IBDASplashVideoController, IBDASplashVideoViewCallback,
        WeakHandler.IHandler, VideoEngineListener, VideoInfoListener {

    /**
     * Replaced on every play() and set to null by release(); the public query and control methods
     * check it for null before use.
     */
    protected TTVideoEngine mVideoEngine;

    protected IBDASplashVideoView mVideoView;

    protected Context mContext;

    private BDASplashVideoStatusListener mVideoStatusListener;

    protected WeakHandler mWeakHandler = new WeakHandler(this);

    /**
     * Actions deferred until a surface exists; drained once by execPendingActions when the texture
     * becomes available.
     */
    private ArrayList<Runnable> mPendingActions = new ArrayList<>();
    /**
     * Re-entry guard so that a nested call to execPendingActions during a drain returns without
     * running the queue again.
     */
    private boolean mExecutingActions;

    /**
     * Set by the first texture-available callback and never reset in this class, so from then on
     * execAction runs actions immediately.
     */
    private boolean isSurfaceValid;
    /**
     * Limits stop() to acting once per play(); play() clears it again.
     */
    private boolean mStopIndicator = false;

    /**
     * Surface created here from a texture when the view has none of its own; released when
     * replaced or on release.
     */
    private Surface mOwnSurface;

    public BDASplashVideoController(IBDASplashVideoView videoView) {
        if (videoView == null) {
            throw new IllegalArgumentException("IBDASplashVideoView can not be null");
        }
        TTVideoEngineLog.turnOn(1, 1);
        mVideoView = videoView;
        // Registers for surface callbacks up front, so onSurfaceTextureAvailable can reach this
        // controller before anything plays.
        mVideoView.setVideoViewCallback(this);
        // The application context, not the view's own context, is what createVideoEngine later
        // passes to the engine.
        mContext = mVideoView.getApplicationContext();
    }

    @Override
    public boolean play(@NonNull String videoPath) {
        // A null or empty path is rejected here, without creating or releasing any engine.
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }

        createVideoEngine();
        mVideoEngine.setLocalURL(videoPath);
        mVideoEngine.setStartTime(0);
        Surface surface = mVideoView.getSurface();
        if (surface != null && surface.isValid()) {
            mVideoEngine.setSurface(surface);
            playVideo();
        } else {
            // No valid surface yet: toggle the view's visibility and defer playVideo, so the
            // engine receives its Surface in onSurfaceTextureAvailable before the queued start
            // runs.
            mVideoView.setSurfaceViewVisibility(View.GONE);
            mVideoView.setSurfaceViewVisibility(View.VISIBLE);
            execAction(new Runnable() {
                @Override
                public void run() {
                    playVideo();
                }
            });
        }
        // Cleared so that stop() can report a skip again for this new playback.
        mStopIndicator = false;
        return true;
    }

    @Override
    public void setMute(boolean isMute) {
        if (mVideoEngine != null) {
            mVideoEngine.setIsMute(isMute);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mVideoEngine != null) {
            mVideoEngine.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void stop() {
        // Calls after the first stop are ignored, so the listener sees at most one onSkip per
        // play().
        if (mVideoEngine != null && !mStopIndicator) {
            mVideoEngine.stop();
            mStopIndicator = true;
            if (mVideoStatusListener != null) {
                // Position and duration are read after the engine has stopped and report how far
                // playback got.
                mVideoStatusListener.onSkip(getCurrentPosition(), getDuration());
            }
        }
    }

    @Override
    public void setSplashVideoStatusListener(BDASplashVideoStatusListener videoStatusListener) {
        mVideoStatusListener = videoStatusListener;
    }

    @Override
    public boolean isVideoPlaying() {
        if (mVideoEngine != null) {
            // Playing, paused and complete are told apart only by the engine's playback state
            // values 1, 2 and 0; onPlaybackStateChanged uses the same 1 to fire onPlay.
            return mVideoEngine.getPlaybackState() == 1;
        }
        return false;
    }

    @Override
    public boolean isVideoPause() {
        if (mVideoEngine != null) {
            return mVideoEngine.getPlaybackState() == 2;
        }
        return false;
    }

    @Override
    public boolean isVideoComplete() {
        if (mVideoEngine != null) {
            return mVideoEngine.getPlaybackState() == 0;
        }
        return false;
    }

    @Override
    public int getCurrentPosition() {
        if (mVideoEngine != null) {
            return mVideoEngine.getCurrentPlaybackTime();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (mVideoEngine != null) {
            return mVideoEngine.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void handleMsg(Message msg) {
    }

    @Override
    public void pause() {
        // State-guarded, so pause acts only on a playing engine and resume only on a paused one.
        if (mVideoEngine != null && isVideoPlaying()) {
            mVideoEngine.pause();
        }
    }

    @Override
    public void resume() {
        if (mVideoEngine != null && isVideoPause()) {
            mVideoEngine.play();
        }
    }

    @Override
    public void release() {
        // Order: the view surface first, then the engine, then the Surface owned here, so the
        // engine is gone before the Surface it renders into is released.
        if (mVideoView != null) {
            mVideoView.releaseSurface(false);
        }
        if (mVideoEngine != null) {
            mVideoEngine.release();
            mVideoEngine = null;
        }
        if (mOwnSurface != null) {
            mOwnSurface.release();
            mOwnSurface = null;
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        isSurfaceValid = true;
        // Prefers the view's own Surface; only when the view returns null is a Surface wrapped
        // around the texture and owned by this class.
        Surface surface = mVideoView.getSurface();
        Surface previousOwnSurface = mOwnSurface;
        mOwnSurface = null;
        if (surface == null) {
            surface = new Surface(surfaceTexture);
            mOwnSurface = surface;
        }

        // Without an engine nothing is handed over yet; the new Surface is only kept in
        // mOwnSurface.
        if (mVideoEngine != null) {
            mVideoEngine.setSurface(surface);
            execPendingActions();
        }
        // The previously owned Surface is released only after the engine has been switched to the
        // new one.
        if (previousOwnSurface != null) {
            previousOwnSurface.release();
        }
    }

    @Override
    public void onPlaybackStateChanged(TTVideoEngine ttVideoEngine, int playbackState) {
        // Only state 1 is forwarded; every other state change is dropped.
        if (playbackState == 1 && mVideoStatusListener != null) {
            mVideoStatusListener.onPlay();
        }
    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine ttVideoEngine, int width, int height) {

    }

    public void onStreamChanged(TTVideoEngine ttVideoEngine, int type) {

    }

    @Override
    public void onBufferingUpdate(TTVideoEngine ttVideoEngine, int i) {

    }

    @Override
    public void onPrepare(TTVideoEngine ttVideoEngine) {

    }

    @Override
    public void onRenderStart(TTVideoEngine ttVideoEngine) {

    }

    @Override
    public void onLoadStateChanged(TTVideoEngine ttVideoEngine, int i) {

    }

    @Override
    public void onPrepared(TTVideoEngine ttVideoEngine) {

    }

    @Override
    public void onError(com.ss.ttvideoengine.utils.Error error) {
        if (mVideoStatusListener != null) {
            mVideoStatusListener.onError();
        }
    }

    @Override
    public boolean onFetchedVideoInfo(VideoModel videoModel) {
        return false;
    }

    @Override
    public void onVideoStatusException(int status) {
        if (mVideoStatusListener != null) {
            mVideoStatusListener.onError();
        }
    }

    @Override
    public void onCompletion(TTVideoEngine ttVideoEngine) {
        if (mVideoStatusListener != null) {
            // Reports the full duration as the played length.
            mVideoStatusListener.onComplete(getDuration());
        }
    }

    protected void createVideoEngine() {
        // Releasing the previous engine first means repeated play() calls leave only one engine
        // alive.
        if (mVideoEngine != null) {
            mVideoEngine.release();
        }
        mVideoEngine = new TTVideoEngine(mContext, 0);
        // This controller serves as both the playback and the video-info listener;
        // onFetchedVideoInfo always returns false.
        mVideoEngine.setListener(this);
        mVideoEngine.setVideoInfoListener(this);
        mVideoEngine.setIntOption(4, 2);
    }

    private void playVideo() {
        try {
            // Each start disables looping; any exception thrown by the engine is caught and
            // discarded, so play() still returns true.
            mVideoEngine.setLooping(false);
            mVideoEngine.play();
        } catch (Exception e) {
        }
    }

    private void execPendingActions() {
        if (mExecutingActions) {
            return;
        }

        if (mPendingActions.isEmpty()) {
            return;
        }

        mExecutingActions = true;
        // Iterates over a copy so actions that touch the queue cannot disturb this loop; the queue
        // is cleared only after every action has run.
        for (Runnable action : new ArrayList<>(mPendingActions)) {
            action.run();
        }
        mPendingActions.clear();
        mExecutingActions = false;
    }

    // Runs the action now if the surface is ready, otherwise queues it until the surface becomes available
    public void execAction(Runnable action) {
        if (action == null) {
            return;
        }

        if (isSurfaceValid) {
            action.run();
        } else {
            mPendingActions.add(action);
        }
    }
}
