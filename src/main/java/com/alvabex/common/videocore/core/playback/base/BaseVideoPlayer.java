/*
 * Drives one TTVideoEngine playback session for a video view. It turns player and layer events
 * into engine calls, and turns engine callbacks into dispatched events, statistics updates and
 * global PlaybackState changes. play builds a fresh engine, picks a source route from the request
 * and restores a start position; startVideo then attaches a surface, or queues doPlay until a
 * surface callback arrives. While the engine reports playing, a 500 ms message loop copies
 * position and duration into mCurrent, mDuration, the data context, the position cache and a
 * reused PositionEvent. pauseVideo and releaseMedia undo what startVideo set up: audio focus, the
 * connectivity receiver, queued actions and the progress loop; releaseMedia also saves the
 * position and resets per-video fields.
 */
package com.alvabex.common.videocore.core.playback.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.bytedance.common.utility.b.h;
import com.bytedance.common.utility.k;
import com.bytedance.common.utility.p;
import com.alvabex.common.videocore.R;
import com.alvabex.common.videocore.core.PlaybackStatistics;
import com.alvabex.common.videocore.core.datacontext.VideoDataContext;
import com.alvabex.common.videocore.core.dispatch.base.PlayerBase;
import com.alvabex.common.videocore.core.event.type.ClarityEvent;
import com.alvabex.common.videocore.core.event.type.ExtraEvent;
import com.alvabex.common.videocore.core.event.type.FullScreenEvent;
import com.alvabex.common.videocore.core.event.type.GenericEvent;
import com.alvabex.common.videocore.core.event.type.PositionEvent;
import com.alvabex.common.videocore.core.event.type.ProgressEvent;
import com.alvabex.common.videocore.core.event.type.VideoRefEvent;
import com.alvabex.common.videocore.core.layer.LayerEvent;
import com.alvabex.common.videocore.core.mediaview.videoview.VideoView;
import com.alvabex.common.videocore.core.mediaview.videoview.VideoViewCallback;
import com.alvabex.common.videocore.core.playback.LogHelper;
import com.alvabex.common.videocore.core.playback.RequestDataSource;
import com.alvabex.common.videocore.core.playback.base.PresenterApi.RenderMode;
import com.alvabex.common.videocore.core.state.PlaybackState;
import com.alvabex.common.videocore.d.MediaInfoCache;
import com.alvabex.common.videocore.listener.FullscreenListener;
import com.alvabex.common.videocore.listener.PlayerStatusListener;
import com.alvabex.common.videocore.listener.VideoSdk;
import com.alvabex.common.videocore.util.PlayerUtils;
import com.alvabex.common.videocore.util.VideoInfoUtils;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.utils.Error;

import java.util.ArrayList;

/**
 * Generic over the request's video data type T and a VideoDataContext subclass that the
 * constructor creates by reflection. Subclasses can override shouldRecordPosition,
 * onBufferingCountChanged and the protected hooks such as doPlay and updateProgress.
 */
public abstract class BaseVideoPlayer<T, DataContext extends VideoDataContext> extends PlayerBase implements
        h.a_2, VideoPlayer<T>, VideoViewCallback, VideoEngineListener, VideoInfoListener {
    /**
     * What handleMsg matches on; startProgressUpdate and stopProgressUpdate add and remove this
     * value, and handleMsg re-posts it every 500 ms while playing.
     */
    private static final int MSG_UPDATE_PROGRESS = 101;
    protected DataContext dataContext;
    protected VideoSdk.PlayerConfig config;
    protected TTVideoEngine mVideoEngine;
    protected VideoInfo currentVideoInfo;
    /**
     * The request of the current session, kept so retry can rebuild the engine from it and
     * progress and release can key the position cache by its video ID; releaseMedia sets it to
     * null.
     */
    protected VideoPlayer.PlayRequest<T> videoSource;
    protected VideoView videoView;
    protected VideoModel mVideoModel;
    /**
     * Set by onCompletion and cleared by startVideo and releaseMedia; isStopped needs it, and
     * releaseMedia skips saving the position while it is set.
     */
    protected boolean isCompleted;
    /**
     * Position in milliseconds that startVideo passes to the engine's setStartTime; values of zero
     * or below mean none, and startVideo resets it to -1 after use so it applies only once.
     */
    protected long startPosition = -1;
    protected h mHandler;
    // is cached surface available for playing
    private boolean mIsSurfaceValid = false;
    private boolean isSurfaceAttached = false;
    /**
     * When true, a newly attached surface pauses playback instead of resuming it; play and
     * releaseMedia clear it.
     */
    protected boolean pendingPause = false;
    //status
    protected long mCurrent;
    protected long mDuration;
    // network change receiver
    private boolean isNetReceiverRegistered = false;
    private boolean isRotateEnabled = true;
    private boolean mIsMute = false;
    private RenderMode renderMode = RenderMode.RENDER_MODE_AUTO_FIT;
    private int resolutionCount = 0;
    private String definition;
    /**
     * Set by switchResolution from mCurrent and mDuration and reset to 0 by onError and
     * releaseMedia.
     */
    private int percent; //percent of definition switching
    /**
     * When false, restoreStartPosition uses the request's own start position instead of the cached
     * one.
     */
    private boolean isRestoreEnabled = true;

    protected int videoWidth = 0;
    protected int videoHeight = 0;
    private boolean mIsFullScreen = false;

    // global listener for fullscreen
    private FullscreenListener fullScreenCallback;

    private boolean isPausedByFocus;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Runnables queued by execAction while no valid surface exists; execPendingActions runs them
     * once a surface is attached, and pauseVideo and releaseMedia discard them.
     */
    private ArrayList<Runnable> mPendingActions;
    /**
     * Guards execPendingActions against nested calls while the queue is being run.
     */
    private boolean mExecutingActions;
    /**
     * Set when a surface is destroyed; the next surface creation clears it without auto-starting,
     * so a paused video stays paused.
     */
    private boolean pendingSurfaceResume;

    private PlaybackStatistics<T> playbackStatistics;
    /**
     * Buffering stalls counted since the last play; reset only in play.
     */
    private int bufferingCount = 0;
    /**
     * Cleared by seekTo so that the buffering caused by a seek is not counted; onBufferStart sets
     * it back.
     */
    private boolean countBuffering = true;

    /**
     * The DataContext class needs an accessible no-argument constructor; a null class or a
     * reflection failure leaves dataContext null, and setVolume, setDefinition and releaseMedia
     * then have no context to write to. The config is read once here and can be replaced with
     * setConfig.
     */
    public BaseVideoPlayer(Class<DataContext> clazz) {
        mHandler = new h(this);
        playbackStatistics = new PlaybackStatistics<>();
        if (clazz != null) {
            try {
                this.dataContext = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        config = VideoSdk.getPlayerConfig();
    }

    public DataContext getDataContext() {
        return this.dataContext;
    }

    public void setConfig(VideoSdk.PlayerConfig config) {
        this.config = config;
    }

    public VideoSdk.PlayerConfig getConfig() {
        return this.config;
    }

    @Override
    public void onPlayerEvent(int type) {
        // Types 208, 207, 210, 212 and 214 map to pause (only when not already paused), start,
        // stop the progress loop, retry and replay. Types 102, 103 and 104 toggle, enter and exit
        // full screen. The event is always passed on to the base class afterwards.
        if (type == 208) {
            if (!isPaused()) {
                pauseVideo();
            }
        } else if (type == 207) {
            startVideo();
        } else if (type == 210) {
            stopProgressUpdate();
        } else if (type == 102) {
            if (isFullScreen()) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        } else if (type == 103) {
            enterFullScreen();
        } else if (type == 104) {
            exitFullScreen();
        } else if (type == 212) {
            retry();
        } else if (type == 214) {
            replay();
        }
        super.onPlayerEvent(type);
    }

    @Override
    public void onEvent(LayerEvent event) {
        if (event != null) {
            // Each branch casts getData, so a 209 event must carry a Long, 213 an Integer, 211 a
            // String and 105 a Boolean; null data for the numeric or boolean types fails on
            // unboxing. Negative seek positions and volumes are dropped.
            if (event.getType() == 209) { //seek
                long posion = (long) event.getData();
                if (posion >= 0) {
                    seekTo(posion);
                }
            } else if (event.getType() == 213) { //volume
                int volume = (int) event.getData();
                if (volume >= 0) {
                    setVolume(volume, volume);
                }
            } else if (event.getType() == 211) { //switch definition
                String def = (String) event.getData();
                if (!TextUtils.isEmpty(def)) {
                    int res = VideoInfoUtils.definitionToResolution(def);
                    setResolution(res);
                }
            } else if (event.getType() == 105) { // switch full screen
                boolean fullscreen = (boolean) event.getData();
                if (fullscreen) {
                    enterFullScreen();
                } else {
                    exitFullScreen();
                }
            }
        }
        super.onEvent(event);
    }

    @Override
    public VideoView getVideoView() {
        return videoView;
    }

    @Override
    public void setVideoView(VideoView videoView) {
        // The stored rotation flag is pushed to each new view, so a setRotateEnabled call made
        // before the view exists still takes effect.
        this.videoView = videoView;
        if (this.videoView != null) {
            this.videoView.setVideoViewCallback(this);
            this.videoView.setRotateEnabled(isRotateEnabled);
        }
    }

    @Override
    public void setRotateEnabled(boolean enabled) {
        this.isRotateEnabled = enabled;
        if (getVideoView() != null) {
            getVideoView().setRotateEnabled(enabled);
        }
    }

    @Override
    public void setVolume(long volume, long maxVolume) {
        // After setting the volume, the engine's own volume and max volume are read back into the
        // data context, so the context holds what the engine accepted, not the raw arguments.
        TTVideoEngine mediaPlayer = this.mVideoEngine;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, maxVolume);
            dataContext.setVolume(mediaPlayer.getVolume());
            dataContext.setMaxVolume(mediaPlayer.getMaxVolume());
        }
    }

    @Override
    public void setIsMute(boolean mute) {
        LogHelper.log("setIsMute " + mute);
        // Stored as well as applied, because startVideo re-applies it to the engine that play or
        // retry creates anew.
        this.mIsMute = mute;
        TTVideoEngine mediaPlayer = this.mVideoEngine;
        if (mediaPlayer != null) {
            mediaPlayer.setIsMute(mIsMute);
        }
    }

    @Override
    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
        if (mVideoEngine != null) {
            // The enum's ordinal goes to engine int option 4, so reordering RenderMode constants
            // changes what the engine receives; startVideo re-applies the stored mode on each
            // start.
            mVideoEngine.setIntOption(4, renderMode.ordinal());
        }
    }

    @Override
    public void setResolution(int resolution) {
        switchResolution(resolution, true);
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        // Repeated calls with the same value return here, so the listener, statistics and
        // FullScreenEvent fire only on real changes.
        if (this.mIsFullScreen == isFullScreen) {
            return;
        }
        this.mIsFullScreen = isFullScreen;
        if (fullScreenCallback != null) {
            fullScreenCallback.onFullscreenChanged(isFullScreen);
        }
        if (playbackStatistics != null) {
            playbackStatistics.onFullScreen(isFullScreen);
        }
        dispatchEvent(new FullScreenEvent(isFullScreen));
    }

    @Override
    public void play(PlayRequest<T> request) {
        //reset buffering count
        bufferingCount = 0;
        videoSource = request;
        // create video engine
        createVideoEngine();

        if (request == null) {
            return;
        }
        TTVideoEngine.setForceUseLitePlayer(config != null && config.isForceLitePlayer());
        LogHelper.log("tryplay " + request.getVideoId());
        if (mVideoEngine != null) {
            if (getVideoView() != null) {
                getVideoView().setVideoSize(request.getWidth(), request.getHeight());
                videoWidth = request.getWidth();
                videoHeight = request.getHeight();
            }
            // Source routes in priority order: preloader item, cached VideoModel, local URL,
            // direct URL, then fetching by video ID. Each route that needs a data source uses the
            // request's own or wraps the request in a RequestDataSource, marking the request
            // source type 2 when it has an auth token.
            if (request.getPreloaderItem() != null) {
                mVideoEngine.setPreloaderItem(request.getPreloaderItem());
                if (request.getDataSource() != null) {
                    mVideoEngine.setDataSource(request.getDataSource());
                } else {
                    if (!TextUtils.isEmpty(request.getPlayAuthToken())) {
                        request.setSourceType(2);
                    }
                    mVideoEngine.setDataSource(new RequestDataSource<>(request));
                }
                // mResolution is used as an index into Resolution.values(), so it must lie within
                // the enum's range or the lookup throws.
                mVideoEngine.configResolution(Resolution.values()[request.getPreloaderItem().mResolution]);
                dataContext.setClarityMap(VideoInfoUtils.convertResolutions(mVideoEngine.supportedResolutionTypes()));
                setDefinition(request.getDefinitionName(), false);
            } else if (request.getVideoModel() != null) {
                LogHelper.log("try play cache");
                mVideoEngine.setVideoModel(request.getVideoModel());
                //parse video model
                if (onFetchedVideoInfo(request.getVideoModel())) {
                    return;
                }
                if (request.getDataSource() != null) {
                    mVideoEngine.setDataSource(request.getDataSource());
                } else {
                    if (!TextUtils.isEmpty(request.getPlayAuthToken())) {
                        request.setSourceType(2);
                    }
                    mVideoEngine.setDataSource(new RequestDataSource<>(request));
                }
            } else if (!TextUtils.isEmpty(request.getLocalUrl())) {
                LogHelper.log("try play local url");
                setDefinition(request.getDefinitionName(), false);
                // Local and direct URLs offer a single resolution, so the count is fixed at 1.
                setResolutionCount(1);
                mVideoEngine.setLocalURL(request.getLocalUrl());
            } else if (!TextUtils.isEmpty(request.getDirectUrl())) {
                LogHelper.log("try play video url");
                setDefinition(request.getDefinitionName(), false);
                setResolutionCount(1);
                mVideoEngine.setDirectURL(request.getDirectUrl());
            } else {
                LogHelper.log("try play get url");
                if (!TextUtils.isEmpty(request.getPlayAuthToken())) {
                    mVideoEngine.setPlayAPIVersion(1, request.getPlayAuthToken());
                } else {
                    mVideoEngine.setPlayAPIVersion(0, "");
                }
                if (TextUtils.isEmpty(request.getTag())) {
                    mVideoEngine.setTag("");
                } else {
                    mVideoEngine.setTag(request.getTag());
                }
                if (request.getDataSource() != null) {
                    mVideoEngine.setDataSource(request.getDataSource());
                } else {
                    if (!TextUtils.isEmpty(request.getPlayAuthToken())) {
                        request.setSourceType(2);
                    }
                    mVideoEngine.setDataSource(new RequestDataSource<>(request));
                }
                mVideoEngine.setVideoID(request.getVideoId());
            }
            // Empty strings are passed when the request has no keys.
            if (!TextUtils.isEmpty(request.getEncodedKey())) {
                mVideoEngine.setEncodedKey(request.getEncodedKey());
            } else {
                mVideoEngine.setEncodedKey("");
            }
            if (!TextUtils.isEmpty(request.getDecryptionKey())) {
                mVideoEngine.setDecryptionKey(request.getDecryptionKey());
            } else {
                mVideoEngine.setDecryptionKey("");
            }
        }
        // Runs for all routes except an early return from the model branch; the restored value is
        // what statistics records as the start and what startVideo later hands to the engine.
        restoreStartPosition(request.getVideoId(), request.getStartPosition());
        if (playbackStatistics != null) {
            playbackStatistics.start(getVideoData(), startPosition);
        }

        // A listener that consumes GenericEvent 100 takes over starting playback; otherwise
        // playback starts at once and any earlier pending pause is dropped.
        if (!dispatchEvent(new GenericEvent(100))) {
            startVideo();
            pendingPause = false;
        }
    }

    @Override
    public void startVideo() {
        // A listener that consumes GenericEvent 103 cancels the start entirely, before focus,
        // receiver or surface work.
        if(dispatchEvent(new GenericEvent(103))) {
            return;
        }
        LogHelper.log("startVideo");
        isPausedByFocus = false;

        // Audio focus and the connectivity receiver are taken on every start; pauseVideo and
        // releaseMedia give them up.
        registerNetReceiver();
        pauseOtherMusicPlayer();
        VideoView videoView = getVideoView();
        if (videoView != null) {
            if (isRotateEnabled) {
                videoView.enableOrientation();
            } else {
                videoView.disableOrientation();
            }
        }
        if (mVideoEngine != null) {
            mVideoEngine.setIsMute(mIsMute);
            setRenderMode(renderMode);
            if (startPosition > 0) {
                mVideoEngine.setStartTime((int) startPosition);
            }
        }
        isCompleted = false;
        setKeepScreenOn(true);

        Surface surface = null;
        if (this.videoView != null) {
            surface = this.videoView.getSurface();
        }
        // With no holder and no usable Surface from the view, the surface is treated as invalid
        // even if a callback marked it valid earlier.
        if (mSurfaceHolder == null && (surface == null || !surface.isValid())) {
            mIsSurfaceValid = false;
        }
        // Without a valid surface, the view's surface is hidden and shown again and doPlay is
        // queued, to run from surfaceCreated or onTextureViewCreated. Otherwise the holder is
        // preferred over the view's Surface and playback starts immediately.
        if (!mIsSurfaceValid) {
            resetSurfaceView();
            execAction(new Runnable() {
                @Override
                public void run() {
                    doPlay();
                }
            });
        } else {
            if (mVideoEngine != null) {
                if (mSurfaceHolder != null) {
                    mVideoEngine.setSurfaceHolder(mSurfaceHolder);
                } else if (surface != null) {
                    mVideoEngine.setSurface(surface);
                }
                doPlay();
            }
        }
        // Cleared after being handed to the engine, so a later start or replay does not jump back
        // to the restored position.
        startPosition = -1;
        if (playbackStatistics != null) {
            playbackStatistics.onPlaying();
        }
    }

    @Override
    public void pauseVideo() {
        LogHelper.log("pauseVideo");
        // Dropping queued actions first keeps a doPlay queued by startVideo from starting playback
        // after this pause.
        clearPendingActions();
        if (mVideoEngine != null) {
            mVideoEngine.pause();
        }
        stopProgressUpdate();
        resumeOtherMusicPlayer();
        unregisterNetReceiver();
        dispatchEvent(new GenericEvent(104));

        if (playbackStatistics != null) {
            playbackStatistics.onPausing();
        }
    }

    @Override
    public void seekTo(long seekTo) {
        LogHelper.log("seekTo" + seekTo);
        // The next onBufferStart is the seek's own stall and is skipped. For example: a stall
        // (count 1), a seek, the seek's stall (count stays 1 and the flag resets), another stall
        // (count 2).
        countBuffering = false;
        if (mVideoEngine == null) {
            return;
        }
        // The position is cast to int milliseconds for the engine; the listener reports completion
        // to onSeekCompletion, which restarts the progress loop.
        mVideoEngine.seekTo((int) seekTo, mSeekCompletionListener);
        if (playbackStatistics != null) {
            playbackStatistics.onSeek(seekTo);
        }
    }

    @Override
    public void releaseMedia() {
        LogHelper.log("releaseMedia");
        if (mVideoEngine != null) {
            //record video position
            if (!isCompleted) {
                long currentPos = getCurrentPosition();
                // This reads videoSource, which is null when play was called without a request.
                if (currentPos > 0 && videoSource != null && !TextUtils.isEmpty(videoSource.getVideoId())) {
                    MediaInfoCache.putTimedDuration(videoSource.getVideoId(), currentPos, shouldRecordPosition());
                }
            }
            //release current
            mVideoEngine.release();
            // Nulling the engine is what makes isReleased true and turns the engine-based queries
            // into their false or zero defaults.
            mVideoEngine = null;
        }
        //release surface
        if (videoView != null) {
            videoView.releaseSurface(false);
        }
        resumeOtherMusicPlayer();
        unregisterNetReceiver();
        clearPendingActions();

        if (getVideoView() != null) {
            getVideoView().disableOrientation();
        }
        stopProgressUpdate();
        if (playbackStatistics != null) {
            playbackStatistics.onStopped();
        }
        // GenericEvent 101 is sent after the engine, surface, focus, receiver, queue and progress
        // loop are torn down, but before the per-video fields below are reset.
        dispatchEvent(new GenericEvent(101));
        pendingPause = false;
        isCompleted = false;
        isPausedByFocus = false;
        startPosition = -1;
        percent = 0;
        videoWidth = 0;
        videoHeight = 0;
        videoSource = null;
        mVideoModel = null;

        // Clearing the definition also dispatches a ClarityEvent with an empty definition before
        // the data context is reset.
        setDefinition("", false);
        dataContext.reset();

        PlaybackState.setState(PlaybackState.PlaybackStatus.STOPPED);
    }

    @Override
    public void replay() {
        LogHelper.log("replay");
        if (playbackStatistics != null) {
            playbackStatistics.onReplay();
        }
        dispatchEvent(new GenericEvent(113));
        // Moves listeners and the cache back to position 0 only when a duration is known, then
        // starts on the existing engine without rebuilding it.
        if (mDuration > 0) {
            updateProgress(0, mDuration);
        }
        startVideo();
    }

    @Override
    public void retry() {
        LogHelper.log("retry");

        // Resuming from the last observed position: startVideo sends it to the new engine as the
        // start time.
        if (mCurrent > 0) {
            startPosition = mCurrent;
        }
        // The engine is rebuilt and always configured by video ID, auth token, tag and data
        // source, whatever route the original play used; a null videoSource, as after
        // releaseMedia, leaves just a fresh, unconfigured engine.
        createVideoEngine();
        if (videoSource != null) {
            if (mVideoEngine != null) {
                if (!TextUtils.isEmpty(videoSource.getPlayAuthToken())) {
                    mVideoEngine.setPlayAPIVersion(1, videoSource.getPlayAuthToken());
                } else {
                    mVideoEngine.setPlayAPIVersion(0, "");
                }
                if (TextUtils.isEmpty(videoSource.getTag())) {
                    mVideoEngine.setTag("");
                } else {
                    mVideoEngine.setTag(videoSource.getTag());
                }
                if (videoSource.getDataSource() != null) {
                    mVideoEngine.setDataSource(videoSource.getDataSource());
                } else {
                    if (!TextUtils.isEmpty(videoSource.getPlayAuthToken())) {
                        videoSource.setSourceType(2);
                    }
                    mVideoEngine.setDataSource(new RequestDataSource<>(videoSource));
                }
                mVideoEngine.setVideoID(videoSource.getVideoId());
            }
            playbackStatistics.start(getVideoData(), startPosition);
            resetSurfaceView();
            startVideo();
        }
    }

    @Override
    public boolean isVideoPlaying() {
        // Engine state 1 counts as playing and 2 as paused, the same values onPlaybackStateChanged
        // maps to PLAYING and PAUSED.
        return mVideoEngine != null
                ? mVideoEngine.getPlaybackState() == 1
                : false;
    }

    @Override
    public boolean isPaused() {
        return mVideoEngine != null
                ? mVideoEngine.getPlaybackState() == 2
                : false;
    }

    @Override
    public boolean isPausedByFocus() {
        return this.isPausedByFocus;
    }

    @Override
    public boolean isStarted() {
        if (mVideoEngine != null) {
            return mVideoEngine.isStarted();
        }
        return false;
    }

    @Override
    public boolean isReleased() {
        return mVideoEngine == null;
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public boolean isStopped() {
        // Stopped needs both engine state 0 and a completion seen since the last start, so a fresh
        // or released player is not reported as stopped.
        return mVideoEngine != null
                && mVideoEngine.getPlaybackState() == 0 && isCompleted;
    }

    @Override
    public void setRestoreEnabled(boolean restoreEnabled) {
        this.isRestoreEnabled = restoreEnabled;
    }

    @Override
    public long getCurrentPosition() {
        return mCurrent;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public float getVolume() {
        return mVideoEngine != null ? mVideoEngine.getVolume() : 0f;
    }

    @Override
    public float getMaxVolume() {
        return mVideoEngine != null ? mVideoEngine.getMaxVolume() : 0f;
    }

    @Override
    public void remove(String videoId) {
        MediaInfoCache.remove(videoId);
    }

    @Override
    public long getWatchedDuration() {
        if (this.mVideoEngine != null) {
            return this.mVideoEngine.getWatchedDuration();
        }
        return 0;
    }

    @Override
    public String getDefinition() {
        return definition;
    }

    @Override
    public int getPercent() {
        return percent;
    }

    @Override
    public int getResolutionCount() {
        return resolutionCount;
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        LogHelper.log("surfaceCreated");
        setKeepScreenOn(true);
        // The holder is recorded even if a surface is already attached, so startVideo can use it
        // later.
        mSurfaceHolder = surfaceHolder;
        // Only the first creation after engine creation or surface destruction attaches; repeats
        // return early.
        if (isSurfaceAttached) {
            return;
        }
        mIsSurfaceValid = true;
        // With no engine the surface stays marked valid, so a later startVideo can attach it
        // directly.
        if (mVideoEngine == null) {
            return;
        }
        mVideoEngine.setSurfaceHolder(surfaceHolder);
        isSurfaceAttached = true;

        // A pending pause wins: the player pauses, which also drops the queued actions instead of
        // running them.
        if (pendingPause) {
            pauseVideo();
            return;
        }
        execPendingActions();
        // Queued actions such as doPlay run first; a paused video is then restarted only when this
        // creation does not follow a surface destruction. For example, surfaceDestroyed pauses and
        // sets the flag, and the next creation runs the queue, skips the restart and clears the
        // flag.
        if (isPaused() && !pendingSurfaceResume) {
            startVideo();
        }
        if (pendingSurfaceResume) {
            pendingSurfaceResume = false;
        }
    }

    @Override
    public void onTextureViewCreated(SurfaceTexture surfaceTexture) {
        LogHelper.log("textureViewCreated");
        // Unlike surfaceCreated, validity is set before the attached check, and the holder is
        // dropped so startVideo uses the view's Surface.
        mIsSurfaceValid = true;
        setKeepScreenOn(true);
        mSurfaceHolder = null;
        if (isSurfaceAttached) {
            return;
        }
        if (mVideoEngine == null) {
            return;
        }
        // The view's own Surface is preferred; a Surface is built from the texture only when no
        // view is set.
        Surface surface = videoView != null ? videoView.getSurface() : new Surface(surfaceTexture);
        mVideoEngine.setSurface(surface);
        isSurfaceAttached = true;

        if (pendingPause) {
            pauseVideo();
            return;
        }
        execPendingActions();
        // The auto-restart also requires PlayerUtils to allow auto-resume and network use for the
        // app context.
        if (isPaused() && !pendingSurfaceResume
                && PlayerUtils.canAutoResume(VideoSdk.getAppContext())
                && PlayerUtils.isNetworkAllowed(VideoSdk.getAppContext())) {
            startVideo();
        }
        if (pendingSurfaceResume) {
            pendingSurfaceResume = false;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        LogHelper.log("surfaceDestroyed");
        mIsSurfaceValid = false;
        mSurfaceHolder = null;
        setKeepScreenOn(false);
        isSurfaceAttached = false;

        // Playback is paused because the engine has lost its output; the flag makes the next
        // creation leave it paused.
        pauseVideo();
        pendingSurfaceResume = true;
    }

    @Override
    public void onTextureViewDestroyed(SurfaceTexture surfaceTexture) {
        LogHelper.log("textureViewDestroyed");
        // The texture path does not pause here; it only marks the surface gone and flags the next
        // creation not to auto-start.
        mIsSurfaceValid = false;
        mSurfaceHolder = null;
        setKeepScreenOn(false);
        isSurfaceAttached = false;

        pendingSurfaceResume = true;
    }

    @Override
    public void setFullScreenCallback(FullscreenListener callback) {
        this.fullScreenCallback = callback;
    }

    @Override
    public void addPlaybackListener(PlayerStatusListener<T> callback) {
        if (playbackStatistics != null) {
            playbackStatistics.addListener(callback);
        }
    }

    @Override
    public void removePlaybackListener(PlayerStatusListener<T> callback) {
        if (playbackStatistics != null) {
            playbackStatistics.removeListener(callback);
        }
    }

    protected void createVideoEngine() {
        // Engine type: 0 when the TT engine is used without the lite player, 1 when it is used
        // with the lite player, and 2 when the TT engine is disabled, whatever the lite flag. With
        // no config it is 0.
        boolean enabled = true;
        boolean supportByteVC = false;

        VideoSdk.PlayerConfig config = this.config;
        if (config != null) {
            enabled = config.isUseTTEngine();
            supportByteVC = config.isUseLitePlayer();
        }
        int playerType = 0;
        if (enabled) {
            if (supportByteVC) {
                playerType = 1;
            }
        } else {
            playerType = 2;
        }

        // Any previous engine is released before being replaced, so play and retry never leave two
        // engines running.
        if(mVideoEngine != null) {
            mVideoEngine.release();
        }
        mVideoEngine = new TTVideoEngine(VideoSdk.getAppContext(), playerType);
        // The new engine has no surface, so the next surface callback must attach again.
        isSurfaceAttached = false;
        mVideoEngine.setNetworkClient(VideoSdk.getHostProvider().getNetClient());
        mVideoEngine.setListener(this);
        mVideoEngine.setVideoInfoListener(this);
    }

    protected void onNetChanged(Context context, Intent intent) {
        // The info from p.aO is forwarded unchanged inside an ExtraEvent for layers to handle.
        p.b_2 info = p.aO(context);
        dispatchEvent(new ExtraEvent(info));
    }

    protected void updateProgress(long position, long duration) {
        // Each tick also stores the position for the video ID so that releaseMedia, or a later
        // play with restore enabled, can resume from it.
        if (videoSource != null && !TextUtils.isEmpty(videoSource.getVideoId())) {
            MediaInfoCache.putTimedDuration(videoSource.getVideoId(), position, shouldRecordPosition());
        }

        if (playbackStatistics != null) {
            playbackStatistics.onProgress(position, duration);
        }

        // One PositionEvent instance is mutated and re-dispatched on every tick, so listeners
        // should copy its values, not keep the object.
        if(progressEvent != null) {
            progressEvent.setDuration(duration);
            progressEvent.setPosition(position);
            dispatchEvent(progressEvent);
        }
    }

    protected void onBufferStart() {
        LogHelper.log("onBufferStart");
        // A stall right after seekTo is not counted and only re-arms counting; the hook still
        // receives the unchanged count.
        if(countBuffering) {
            bufferingCount++;
        } else {
            countBuffering = true;
        }
        onBufferingCountChanged(bufferingCount);

        // A stall is reported to statistics as a pause, and onBufferEnd reports playing again.
        if(playbackStatistics != null) {
            playbackStatistics.onPausing();
        }

        dispatchEvent(new GenericEvent(105));
    }

    protected void onBufferingCountChanged(int count) {}

    protected void onBufferEnd() {
        LogHelper.log("onBufferEnd");
        if (playbackStatistics != null) {
            playbackStatistics.onPlaying();
        }
        dispatchEvent(new GenericEvent(107));
    }

    private AudioManager mAudioManager;

    private void pauseOtherMusicPlayer() {
        if (VideoSdk.getAppContext() == null)
            return;
        // The manager is looked up again after each abandon, because resumeOtherMusicPlayer nulls
        // it.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) VideoSdk.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
        try {
            // Requests full music-stream focus on every start; exceptions from the request are
            // swallowed so playback still starts.
            mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Throwable t) {
        }
    }

    void resumeOtherMusicPlayer() {
        if (mAudioManager != null && mAudioFocusListener != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
            // Nulling the manager makes repeated calls, such as pauseVideo followed by
            // releaseMedia, abandon focus only once.
            mAudioManager = null;
        }
    }

    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only permanent and transient losses pause, and only while playing; ducking losses
            // are ignored. isPausedByFocus stays true until the next startVideo.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (isVideoPlaying()) {
                    LogHelper.log("onAudioFocusChange");
                    isPausedByFocus = true;
                    if (mVideoEngine != null) {
                        // The engine is told of the interruption before focus is abandoned and the
                        // normal pause runs.
                        mVideoEngine.pauseByInterruption();
                        resumeOtherMusicPlayer();
                    }
                    pauseVideo();
                }
            }
        }
    };

    private void registerNetReceiver() {
        if (isNetReceiverRegistered) {
            return;
        }
        LogHelper.log("registerNetReceiver");
        Context context = VideoSdk.getAppContext();
        // The flag is set even when no context is available, so a later unregister only resets it.
        isNetReceiverRegistered = true;

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        if (context != null) {
            try {
                // Registration failures are ignored; updates then arrive only if registration
                // succeeded.
                context.registerReceiver(netReceiver, mFilter);
            } catch (Exception e) {
            }
        }
    }

    private void unregisterNetReceiver() {
        if (!isNetReceiverRegistered) {
            return;
        }
        LogHelper.log("unregisterNetReceiver");
        Context context = VideoSdk.getAppContext();
        isNetReceiverRegistered = false;
        if (context != null) {
            try {
                context.unregisterReceiver(netReceiver);
            } catch (Exception e) {
            }
        }
    }

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetChanged(context, intent);
        }
    };

    @Override
    public void onPlaybackStateChanged(TTVideoEngine ttVideoEngine, int playbackState) {
        LogHelper.log("onPlaybackStateChanged playbackState:" + playbackState);
        // Engine state 1 starts the progress loop and 3 stops it; all four known states also set
        // the global PlaybackState.
        switch (playbackState) {
            case 0:
                PlaybackState.setState(PlaybackState.PlaybackStatus.STOPPED);
                break;
            case 1:
                startProgressUpdate();
                PlaybackState.setState(PlaybackState.PlaybackStatus.PLAYING);
                break;
            case 2:
                PlaybackState.setState(PlaybackState.PlaybackStatus.PAUSED);
                break;
            case 3:
                stopProgressUpdate();
                PlaybackState.setState(PlaybackState.PlaybackStatus.ERROR);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadStateChanged(TTVideoEngine ttVideoEngine, int loadState) {
        LogHelper.log("onLoadStateChanged loadState:" + loadState);
        // Load state 2 begins a buffering stall, 1 ends it and 3 marks the global state as error.
        switch (loadState) {
            case 2:
                onBufferStart();
                break;
            case 1:
                onBufferEnd();
                break;
            case 3:
                PlaybackState.setState(PlaybackState.PlaybackStatus.ERROR);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onFetchedVideoInfo(VideoModel videoModel) {
        if (videoModel == null) {
            return false;
        }
        mVideoModel = videoModel;
        VideoRef videoRef = videoModel.videoRef;
        dataContext.setVideoInfoMap(VideoInfoUtils.getVideoInfos(videoRef));
        currentVideoInfo = selectVideoInfo(videoRef);
        if (currentVideoInfo != null) {
            LogHelper.log("onFetchedVideoInfo " + currentVideoInfo.mDefinition);
            setDefinition(currentVideoInfo.mDefinition, false);
            updateResolutionCount(currentVideoInfo, videoRef);
            videoWidth = currentVideoInfo.mVWidth;
            videoHeight = currentVideoInfo.mVHeight;
            if (getVideoView() != null) {
                getVideoView().setVideoSize(currentVideoInfo.mVWidth, currentVideoInfo.mVHeight);
            }
            if (mVideoEngine != null) {
                mVideoEngine.configResolution(VideoInfoUtils.toEngineResolution(currentVideoInfo.mDefinition));
            }
        }
        if (dispatchEvent(new VideoRefEvent(videoRef))) {
            return true;
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine ttVideoEngine, int width, int height) {
        LogHelper.log("onVideoSizeChanged called :" + width + " " + height);
    }


    @Override
    public void onBufferingUpdate(TTVideoEngine ttVideoEngine, int percent) {
        dispatchEvent(new ProgressEvent(percent));
    }

    @Override
    public void onPrepare(TTVideoEngine ttVideoEngine) {
        LogHelper.log("onPrepare");
    }

    @Override
    public void onPrepared(TTVideoEngine ttVideoEngine) {
        LogHelper.log("onPrepared");
        if(playbackStatistics != null) {
            playbackStatistics.onPrepared();
        }
        if (mVideoEngine != null) {
            dataContext.setVolume(mVideoEngine.getVolume());
            dataContext.setMaxVolume(mVideoEngine.getMaxVolume());
        }

        dispatchEvent(new GenericEvent(108));
    }

    @Override
    public void onRenderStart(TTVideoEngine ttVideoEngine) {
        LogHelper.log("onRenderStart");
        // Statistics are told playing only if the engine is in state 1 when the first frame
        // renders; the event and the global state are set regardless.
        if (this.isVideoPlaying()) {
            if (playbackStatistics != null) {
                playbackStatistics.onPlaying();
            }
        }
        dispatchEvent(new GenericEvent(109));

        PlaybackState.setState(PlaybackState.PlaybackStatus.PLAYING);
    }

    @Override
    public void onCompletion(TTVideoEngine ttVideoEngine) {
        LogHelper.log("onCompletion");
        isCompleted = true;
        // The completed video's cache entry is removed below and startPosition is cleared, so a
        // replay or a new play starts from the beginning.
        startPosition = -1;
        stopProgressUpdate();
        setKeepScreenOn(false);
        dispatchEvent(new GenericEvent(102));

        if (playbackStatistics != null) {
            // Statistics get a final tick at the full duration before completion, even if the last
            // loop tick was earlier.
            playbackStatistics.onProgress(mDuration, mDuration);
            playbackStatistics.onCompleted();
        }

        if (videoSource != null && !TextUtils.isEmpty(videoSource.getVideoId())) {
            MediaInfoCache.remove(videoSource.getVideoId());
        }

        PlaybackState.setState(PlaybackState.PlaybackStatus.STOPPED);
    }

    @Override
    public void onError(Error error) {
        LogHelper.log("onError" + (error != null ? error.code : 0));

        setKeepScreenOn(false);
        if (playbackStatistics != null) {
            playbackStatistics.onStopped();
        }
        // Errors reset the switch percent but keep the engine; retry or releaseMedia must follow
        // to rebuild or free it.
        percent = 0;
        dispatchEvent(new GenericEvent(110));

        PlaybackState.setState(PlaybackState.PlaybackStatus.ERROR);
    }

    @Override
    public void onVideoStatusException(int status) {
        LogHelper.log("onVideoStatusException" + status);
        Context context = VideoSdk.getAppContext();
        // show a toast for the failing status and release the player; other statuses are ignored
        switch (status) {
            case 3:
            case 4:
            case 20:
            case 30:
            case 1000:
                if (context != null) {
                    VideoSdk.getHostProvider().showToast(context,
                            context.getResources().getString(R.string.video_play_state_unable_play));
                }
                // The release resets per-video fields, so the player is released and isReleased
                // returns true afterwards.
                releaseMedia();
                break;
            case 40:
            case 1002:
                if (context != null) {
                    VideoSdk.getHostProvider().showToast(context,
                            context.getResources().getString(R.string.video_play_state_deleted));
                }
                releaseMedia();
                break;
            default:
                break;
        }
    }

    protected void onSeekCompletion(boolean success) {
        LogHelper.log("onSeekCompletion" + success);
        // Seeking may have stopped the loop; restarting it updates the position soon after the
        // jump.
        startProgressUpdate();
        if (playbackStatistics != null) {
            // Statistics resume as playing only if the seek happened during playback.
            if (!isPaused()) {
                playbackStatistics.onPlaying();
            }
            playbackStatistics.onSeekComplete();
        }
    }

    private SeekCompletionListener mSeekCompletionListener = new SeekCompletionListener() {
        @Override
        public void onCompletion(boolean success) {
            onSeekCompletion(success);
        }
    };

    private void execPendingActions() {
        if (mExecutingActions) {
            return;
        }
        if (mPendingActions == null || mPendingActions.isEmpty()) {
            return;
        }
        mExecutingActions = true;
        // The loop runs over a copy, so a runnable that queues more actions does not change the
        // list during iteration.
        for (Runnable runnable : new ArrayList<>(mPendingActions)) {
            runnable.run();
        }
        mPendingActions.clear();
        mExecutingActions = false;
    }

    private void clearPendingActions() {
        if (mPendingActions == null || mPendingActions.isEmpty()) {
            return;
        }
        mPendingActions.clear();
    }

    public void execAction(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Runs at once with a valid surface; otherwise it waits in the queue for the next surface
        // creation.
        if (mIsSurfaceValid) {
            runnable.run();
        } else {
            enqueueAction(runnable);
        }
    }

    private void enqueueAction(Runnable runnable) {
        if (mPendingActions == null) {
            mPendingActions = new ArrayList<>();
        }
        mPendingActions.add(runnable);
    }

    protected void doPlay() {
        if(mVideoEngine != null) {
            try {
                mVideoEngine.play();
            }catch (Exception e) {
                k.throwException(e);
            }
        }
    }

    protected void setDefinition(String definition, boolean switched) {
        // switched is passed on in the ClarityEvent to tell listeners a user switch from initial
        // setup or reset, which use false.
        this.definition = definition;
        dataContext.setClarity(definition);
        dispatchEvent(new ClarityEvent(112, definition, switched));
    }

    protected void restoreStartPosition(String videoId, long defaultStartPosition) {
        // With restore on, only a fresh cached position is used and the request's own start
        // position is ignored; if the cache has nothing, startPosition keeps its current value.
        // With restore off, the request's position is used directly.
        if(config != null && config.isRestorePosition() && isRestoreEnabled) {
            Long duration = MediaInfoCache.getDurationIfFresh(videoId, shouldRecordPosition());
            if (duration != null) {
                startPosition = duration;
            }
        } else {
            startPosition = defaultStartPosition;
        }
    }

    private void setKeepScreenOn(boolean on) {
        LogHelper.log("setKeepScreenOn" + on);
        if (getVideoView() != null) {
            getVideoView().setKeepScreenOn(on);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_UPDATE_PROGRESS) {
            // 当前位置
            if (mVideoEngine != null) {
                // A message posted by startProgressUpdate carries no obj, so this is false and
                // every tick with a known duration is reported. With obj true, only positions
                // under 500 ms are reported: 300 ms is reported, 800 ms is not.
                boolean notifyProgress = (msg.obj != null && (boolean) msg.obj);
                //update progress
                int current = mVideoEngine.getCurrentPlaybackTime();
                int duration = mVideoEngine.getDuration();
                mCurrent = current;
                mDuration = duration;
                dataContext.setDuration(mDuration);
                dataContext.setCurrentPosition(mCurrent);

                // A duration of zero or below, for example before the engine is prepared, still
                // updates the cached fields and context but skips listeners and the cache.
                if (duration > 0 && (!notifyProgress || current < 500)) {
                    updateProgress(current, duration);
                }
            }

            //check status
            if (isStopped() || !isVideoPlaying()) {
                return;
            } else {
                Message message = mHandler.obtainMessage(MSG_UPDATE_PROGRESS);
                mHandler.sendMessageDelayed(message, 500);
            }
        }
    }


    protected void startProgressUpdate() {
        if (mHandler != null) {
            // Posts an immediate tick; a tick already pending is not removed, so two chains can
            // run until the next stopProgressUpdate clears both.
            mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
    }

    protected void stopProgressUpdate() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        }
    }

    protected void resetSurfaceView() {
        if (getVideoView() != null) {
            // Hiding and re-showing the surface view leads to fresh surface callbacks, which run
            // the actions queued by startVideo.
            getVideoView().setSurfaceViewVisible(View.GONE);
            getVideoView().setSurfaceViewVisible(View.VISIBLE);
        }
    }

    protected  void switchResolution(int resolution , boolean switched) {
        if (mVideoEngine == null)
            return;

        // The current playback share is saved before the engine switches, so it can be read with
        // getPercent.
        percent = PlayerUtils.timeToPercent(mCurrent, mDuration);
        // Resolutions 0 to 3 map to 360p, 480p, 720p and 1080p and to the matching engine levels;
        // other values change neither, but are still passed to the config's player.
        if (resolution == 0) {
            setDefinition("360p", switched);
            mVideoEngine.configResolution(Resolution.Standard);
        }
        if (resolution == 1) {
            setDefinition("480p", switched);
            mVideoEngine.configResolution(Resolution.High);
        }
        if (resolution == 2) {
            setDefinition("720p", switched);
            mVideoEngine.configResolution(Resolution.SuperHigh);
        }
        if (resolution == 3) {
            setDefinition("1080p", switched);
            mVideoEngine.configResolution(Resolution.ExtremelyHigh);
        }
        if (config != null && config.createPlayer() != null) {
            config.createPlayer().setManualDefinition(resolution);
        }
    }


    private VideoInfo selectVideoInfo(VideoRef videoRef) {
        VideoInfo selectedInfo = null;
        // Selection order: the config's player chooses from all infos; otherwise the first entry
        // of the ref; otherwise, if fallback is enabled, the player's findVideoInfo. It may still
        // return null.
        if (config != null && config.createPlayer() != null) {
            // 1. from the info provider
            selectedInfo = config.createPlayer().chooseVideoInfo(VideoInfoUtils.getVideoInfos(videoRef));
        }

        // 2. from the video ref
        if (selectedInfo == null) {
            selectedInfo = VideoInfoUtils.getVideoInfo(videoRef, 0);
        }

        //3. fallback from the info provider
        if (selectedInfo == null && config != null && config.isFallbackInfo() && config.createPlayer() != null) {
            selectedInfo = config.createPlayer().findVideoInfo(videoRef);
        }


        return selectedInfo;
    }

    private void updateResolutionCount(VideoInfo videoInfo, VideoRef videoRef) {
        SparseArray<VideoInfo> videoInfos=VideoInfoUtils.getVideoInfos(videoRef);
        int resolutionCount = 0;
        // Counts only non-null entries, so a ref with gaps in its map reports fewer resolutions
        // than the map's size.
        for (int i = videoInfos.size() - 1; i >= 0; i--) {
            VideoInfo video = videoInfos.valueAt(i);
            if (video != null) {
                resolutionCount++;
            }
        }
        setResolutionCount(resolutionCount);
    }

    private void setResolutionCount(int resolutionCount) {
        this.resolutionCount = resolutionCount;
        dataContext.setDefinitionCount(this.resolutionCount);
    }

    private PositionEvent progressEvent = new PositionEvent();

    /**
     * Null when no request is active, for example after releaseMedia or a play with a null
     * request.
     */
    protected T getVideoData() {
        T data = null;
        if(videoSource != null) {
            data = videoSource.getVideoData();
        }
        return data;
    }

    /**
     * Only asks the view to change mode; mIsFullScreen changes only when setFullScreen is called.
     */
    public void exitFullScreen() {
        if(getVideoView() != null) {
            getVideoView().exitFullScreen();
        }
    }

    public void enterFullScreen() {
        if(getVideoView() != null) {
            getVideoView().enterFullScreen();
        }
    }

    @Override
    public boolean shouldRecordPosition() {
        return false;
    }



}
