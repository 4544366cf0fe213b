/*
 * Drives a TTVideoEngine for one IVideoView. play builds a fresh engine, gives it the URL as both
 * video ID and data source, and starts it once a surface is available. Work that needs a surface
 * is queued through execAction and drained in onSurfaceTextureAvailable; the queue is dropped when
 * the engine reports state 0. Engine callbacks switch the view's loading indicator and forward
 * events to the optional VideoStatusListener. While playing, a handler message reposts itself
 * every 500 ms to refresh progress, and view touch and click callbacks become pause, resume, seek,
 * volume and brightness calls.
 */
package com.ss.android.videoweb.sdk.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import com.ss.android.videoweb.sdk.utils.WeakHandler;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.util.ArrayList;

public class VideoController implements WeakHandler.IHandler, IVideoController, IVideoViewCallback,
        VideoEngineListener, VideoInfoListener {
    /**
     * Only message type handled by handleMsg; pause removes it to stop the progress loop.
     */
    private static final int MSG_UPDATE_PROGRESS = 101;
    /**
     * 播放器
     */
    protected TTVideoEngine mVideoEngine;

    protected boolean isAutoPlay = true;

    protected IVideoView mVideoView;
    private AudioManager mAudioManager;
    protected Context mContext;

    /**
     * Delivers messages back to handleMsg on this controller.
     */
    protected WeakHandler mHandler = new WeakHandler(this);
    /**
     * Engine duration in milliseconds, refreshed on each progress tick and passed to the touch
     * layout during drags.
     */
    protected int mDuration;

    /**
     * Set by the texture callbacks; execAction runs work at once only while this is true,
     * otherwise queues it.
     */
    private boolean isSurfaceValid;

    /**
     * Zero means no sample taken yet; afterwards the time and position are re-sampled at most once
     * every 5000 ms while playing.
     */
    private long mLastProgessUpdateTime;
    private int mLastProgess;
    /**
     * True主要是为了避免重入导致异常
     */
    private boolean mExecutingActions;
    private VideoStatusListener mVideoStatusListener;
    /**
     * Work waiting for a surface; drained by execPendingActions and cleared when the engine
     * reports state 0.
     */
    private ArrayList<Runnable> mPendingActions = new ArrayList<>();

    public VideoController(IVideoView videoView) {
        if (videoView == null) {
            throw new IllegalArgumentException("IVideoView 不能为空");
        }
        mVideoView = videoView;
        // Registers this controller for the view's surface, touch and click callbacks.
        mVideoView.setVideoViewCallback(this);
        mContext = mVideoView.getApplicationContext();
        //设置播放器log
        TTVideoEngineLog.turnOn(1, 1);
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_UPDATE_PROGRESS) {
            if (mVideoEngine != null) {
                boolean isDragging = false;
                // A Boolean true in msg.obj marks the tick as coming during a drag.
                if (msg.obj != null && (boolean) msg.obj) {
                    isDragging = true;
                }
                int time = mVideoEngine.getCurrentPlaybackTime();
                mDuration = mVideoEngine.getDuration();
                if (mDuration > 0) {
                    // During a drag, updates are suppressed unless the position is under 500 ms,
                    // e.g. time 3000 is skipped but time 200 is reported.
                    if (!isDragging || time < 500) {
                        onProgressAndTimeUpdate(time, mDuration);
                    }

                }
                if (isVideoPlaying()) {
                    if (mLastProgessUpdateTime == 0) {
                        mLastProgessUpdateTime = System.currentTimeMillis();
                        mLastProgess = time;
                    } else {
                        long gap = System
                                .currentTimeMillis() - mLastProgessUpdateTime;
                        if (gap >= 5000) {
                            mLastProgess = time;
                            mLastProgessUpdateTime = System.currentTimeMillis();
                        }
                    }
                }
            }
            if (isVideoPlaying()) {
                Message newMsg = mHandler.obtainMessage(MSG_UPDATE_PROGRESS);
                mHandler.sendMessageDelayed(newMsg, 500);
            }
        }
    }

    /**
     * Feeds the listener first, then the view, with the same millisecond values.
     */
    private void onProgressAndTimeUpdate(int time, int duration) {
        if (mVideoStatusListener != null) {
            mVideoStatusListener.onPlayProgress(time, duration);
        }
        if (mVideoView != null) {
            mVideoView.updateProgress(time, duration);
        }
    }

    private void resumeOtherMusicPlayer() {
        // Abandons the audio focus held through mAudioFocusListener and drops the manager, so a
        // later request fetches it again.
        if (mAudioManager != null && mAudioFocusListener != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
            mAudioManager = null;
        }
    }

    @Override
    public void play(String url, boolean isFillScreen) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //设置加载时菊花一直展示
        if (mVideoView != null) {
            mVideoView.showLoading();
        }
        createVideoEngine();
        mVideoEngine.setVideoID(url);
        DefaultDataSource source = new DefaultDataSource(url);
        mVideoEngine.setDataSource(source);
        //设置起始播放时间,默认从头播放
        mVideoEngine.setStartTime(0);
        // With no valid surface the start is deferred: execAction queues playVideo, which then
        // runs from onSurfaceTextureAvailable after the engine receives a surface.
        Surface surface = mVideoView.getSurface();
        if (surface == null || !surface.isValid()) {
            mVideoView.setSurfaceViewVisibility(View.GONE);
            mVideoView.setSurfaceViewVisibility(View.VISIBLE);
            execAction(new Runnable() {
                @Override
                public void run() {
                    playVideo(isFillScreen);
                }
            });
        } else {
            mVideoEngine.setSurface(surface);
            playVideo(isFillScreen);
        }
    }


    /**
     * Exceptions from the engine are swallowed, so a failed start leaves only the loading
     * indicator shown.
     */
    private void playVideo(boolean isFillScreen) {
        try {
            //拉伸视频以填充View
            if (isFillScreen) {
                mVideoEngine.setIntOption(4, 1);
            } else {
                mVideoEngine.setIntOption(4, 0);
            }
            mVideoEngine.setLooping(false);
            mVideoEngine.play();
        } catch (Exception e) {
        }
    }

    @Override
    public void pause() {
        pause(true);
    }

    /**
     * 暂停播放视频
     * @param notifyListener true 调用VideoStatusListener相关方法
     */
    @Override
    public void pause(boolean notifyListener) {
        // Engine pause, stopping the progress loop and giving up audio focus happen only while
        // playing; the listener is still told even if nothing was paused.
        if (mVideoEngine != null && isVideoPlaying()) {
            mVideoEngine.pause();
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
            resumeOtherMusicPlayer();
        }
        if (notifyListener && mVideoStatusListener != null) {
            mVideoStatusListener.onPause();
        }
    }

    @Override
    public void resume() {
        resume(true);
    }

    /**
     * 重新开始播放视频
     * @param notifyListener true 调用VideoStatusListener相关方法
     */
    @Override
    public void resume(boolean notifyListener) {
        // Restarts only from the paused state; the progress loop resumes through
        // onPlaybackStateChanged reporting state 1.
        if (mVideoEngine != null && isVideoPause()) {
            mVideoEngine.play();
        }
        if (notifyListener && mVideoStatusListener != null) {
            mVideoStatusListener.onResume();
        }
    }

    @Override
    public void release() {
        if (mVideoView != null) {
            mVideoView.releaseSurface(false);
        }
        if (mVideoEngine != null) {
            mVideoEngine.release();
            mVideoEngine = null;
        }
    }

    @Override
    public int getCurrentPosition() {
        //这里是返回的时候把毫秒转换成秒了
        if (mVideoEngine != null) {
            // Integer division truncates, e.g. 2999 ms gives 2 seconds.
            return (int) (mVideoEngine.getCurrentPlaybackTime() / 1000);
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (mVideoEngine != null) {
            // Same millisecond-to-second truncation as getCurrentPosition.
            return (int) (mVideoEngine.getDuration() / 1000);
        }
        return 0;
    }

    @Override
    public boolean isVideoPlaying() {
        if (mVideoEngine != null) {
            // State 1 counts as playing, 2 as paused and 0 as complete across these three checks.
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

    /**
     * 点击返回键
     */
    @Override
    public boolean onBackPress() {
        if (mVideoView != null) {
            return mVideoView.onBackPress();
        }
        return false;
    }

    /**
     * Releases any existing engine first so only one engine is alive, then wires this class as
     * both its playback and video-info listener.
     */
    protected void createVideoEngine() {
        if (mVideoEngine != null) {
            mVideoEngine.release();
        }
        mVideoEngine = new TTVideoEngine(mContext, 0);
        mVideoEngine.setListener(this);
        mVideoEngine.setVideoInfoListener(this);
    }

    private void pauseOtherMusicPlayer() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }

        try {
            mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void setMute(boolean isMute) {
        if (mVideoEngine != null) {
            mVideoEngine.setIsMute(isMute);
        }
    }

    @Override
    public void setVideoStatusListener(VideoStatusListener listener) {
        mVideoStatusListener = listener;
    }

    @Override
    public void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {
        switch (playbackState) {
            case 1:
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                }
                break;
            case 0:
                mPendingActions.clear();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadStateChanged(TTVideoEngine engine, int loadState) {
        // Load state 2 shows the loading indicator and 1 hides it; other values change nothing.
        if (loadState == 2) {
            mVideoView.showLoading();
        } else if (loadState == 1) {
            mVideoView.dismissLoading();
        }
    }

    @Override
    public void onCompletion(TTVideoEngine engine) {
        if (mVideoStatusListener != null) {
            mVideoStatusListener.onComplete();
        }
        if (mVideoView != null) {
            mVideoView.onVideoComplete();
        }
    }

    @Override
    public void onPrepare(TTVideoEngine engine) {

    }

    @Override
    public void onError(com.ss.ttvideoengine.utils.Error error) {
        if (mVideoStatusListener != null) {
            // The listener receives the engine error's code and description; the view is not
            // notified.
            mVideoStatusListener.onError(error.code, error.description);
        }
    }

    @Override
    public void onVideoStatusException(int status) {

    }

    @Override
    public void onPrepared(TTVideoEngine engine) {

    }

    public void onStreamChanged(TTVideoEngine engine, int type) {
    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
        //视频尺寸就绪，可以播放了
    }

    @Override
    public void onRenderStart(TTVideoEngine engine) {
        //视频渲染开始了，可以去隐藏封面了
        if (mVideoView != null) {
            mVideoView.dismissLoading();
        }
        if (mVideoStatusListener != null) {
            // isAutoPlay starts true and is reported with each render start.
            mVideoStatusListener.onPlay(isAutoPlay);
        }
    }

    @Override
    public void onBufferingUpdate(TTVideoEngine engine, int percent) {

    }

    @Override
    public boolean onFetchedVideoInfo(VideoModel model) {
        // Returning false leaves the fetched model to the engine's own handling.
        return false;
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // 优先复用View已有的surface
        isSurfaceValid = true;
        Surface v = mVideoView.getSurface();
        if (v == null) {
            v = new Surface(surface);
        }
        if (mVideoEngine != null) {
            mVideoEngine.setSurface(v);
            execPendingActions();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        isSurfaceValid = false;
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void handleFullScreenClick() {

    }

    @Override
    public void handlePlayClick() {
        if (mVideoEngine == null) {
            return;
        }
        if (isVideoPlaying()) {
            pause();
        } else {
            resume();
        }
    }

    @Override
    public boolean isPlaying() {
        return isVideoPlaying();
    }

    @Override
    public boolean isComplete() {
        return isVideoComplete();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isVideoRelease() {
        return false;
    }

    @Override
    public void handleReplayClick() {

        // Replays on the current engine without recreating it, then reports onReplay.
        if (mVideoEngine != null) {
            mVideoEngine.play();
        }
        if (mVideoStatusListener != null) {
            mVideoStatusListener.onReplay();
        }
    }

    @Override
    public void onSeekTo(int position) {
        if (mVideoEngine != null) {
            // The position is passed unchanged and the completion result is ignored.
            mVideoEngine.seekTo(position, new SeekCompletionListener() {
                @Override
                public void onCompletion(boolean b) {
                }
            });
        }
    }

    @Override
    public void handleTouchProgress(VideoOnTouchLayout controller, float deltaX, boolean isSlide) {
        if (controller != null && mVideoEngine != null) {
            // Drag progress only applies once playback has started, using the cached millisecond
            // duration.
            if (isVideoPlaying() || isVideoPause()) {
                controller.changeProgress(deltaX, isSlide, (int) mVideoEngine.getCurrentPlaybackTime(), mDuration);
            }
        }
    }

    @Override
    public void handleTouchUp(long progress) {

    }

    @Override
    public void handleVolume(VideoOnTouchLayout controller, float startY, boolean mDownSlide, int width) {
        if (controller != null) {
            // The engine is passed even when it is null.
            controller.changeVolume(mVideoEngine, startY, mDownSlide, width);
        }
    }

    @Override
    public void handleBrightness(VideoOnTouchLayout controller, float startY, boolean mDownSlide, int width) {
        if (controller != null) {
            controller.changeBrightness(startY, mDownSlide, width);
        }
    }


    /**
     * The mExecutingActions flag stops a nested call from re-running the list. Iterating a copy
     * lets an action call execAction without modifying the list being looped over; the final clear
     * also drops anything added during the run.
     */
    private void execPendingActions() {
        if (mExecutingActions) {
            return;
        }
        if (mPendingActions.isEmpty()) {
            return;
        }
        mExecutingActions = true;
        // 遍历副本，执行等待surface就绪的操作
        ArrayList<Runnable> actions = new ArrayList<>(mPendingActions);
        for (Runnable action : actions) {
            action.run();
        }
        mPendingActions.clear();
        mExecutingActions = false;
    }

    /**
     * Null actions are ignored; others run now if a surface is valid or wait for the next
     * onSurfaceTextureAvailable.
     */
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

    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // A transient loss falls through and is handled like a permanent loss.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    //短暂性失去焦点
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (isVideoPlaying()) {
                        if (mVideoEngine != null) {
                            // Pauses through the engine's interruption path and gives up focus
                            // before pause(); pause() then notifies the listener, and its own
                            // engine pause runs only if the state still reads as playing.
                            mVideoEngine.pauseByInterruption();
                            resumeOtherMusicPlayer();
                        }
                        pause();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
