/*
 * Plays one video file inside a RelativeLayout whose size comes from the screen width and the
 * content ratio passed in the arguments bundle. onCreateView reads the arguments and sizes the
 * container, then ensurePlayer builds a VideoWatcherWrap bound to that container and starts the
 * path. Later lifecycle calls reuse or rebuild the player through the same method. The paused and
 * muted flags outlive player rebuilds and are reapplied from the playback callback, and events go
 * to a parent fragment that implements VideoFragmentListener.
 */
package com.garreza.plus.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.background.module.CameraBgView;
import com.garreza.plus.uimodule.view.VideoWatcherWrap;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

/**
 * 视频播放页面
 */
public class VideoFragment extends Fragment {
    static final String TAG = "FragmentVideo";
    String mVideoPath;
    VideoWatcherWrap player;
    /**
     * Width divided by height of the video, read from the bundle; it is 0 when the key is absent.
     */
    float contentRatio;
    /**
     * When true the container wraps its content instead of being sized from the screen width.
     */
    boolean dontFitCameraRatio;
    FrameLayout.LayoutParams layoutParams;
    /**
     * Defaults to true when the arguments lack video_loop.
     */
    boolean mLooping;

    /**
     * Pause flag: while it is set, startPlayback does nothing and the onStart callback pauses
     * playback at once.
     */
    boolean paused = false;
    /**
     * When false, onPause and onResume leave playback alone so the owner drives it.
     */
    boolean autoPauseResume = true;
    /**
     * Kept so that a newly built player can be muted again once it reports ready.
     */
    boolean muted = false;
    private RelativeLayout container;
    private VideoFragmentListener listener;

    /**
     * Each event is relayed as written: onReady calls the listener's onVideoEnded and then applies
     * the mute state, onInterrupted calls onVideoReady, released calls released, and onStop does
     * nothing.
     */
    VideoWatcherWrap.PlaybackCallback playerCallback = new VideoWatcherWrap.PlaybackCallback() {
        @Override
        public void onReady() {
            if (listener != null) {
                listener.onVideoEnded();
            }
            if (muted) {
                mute();
            } else {
                unmute();
            }
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onInterrupted() {
            if (listener != null) {
                listener.onVideoReady();
            }
        }

        @Override
        public void released() {
            if (listener != null) {
                listener.released();
            }
        }

        @Override
        public void onStart() {
            if (paused) {
                pause();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken only from a parent fragment; if the parent does not implement the
        // interface, listener stays null and every callback skips notification.
        if (getParentFragment() instanceof VideoFragmentListener) {
            listener = (VideoFragmentListener) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.frag_video, container, false);
        Logger2.debug(TAG, "onCreateView");
        Bundle bundle = getArguments();
        if (bundle != null) {
            mVideoPath = bundle.getString("video_path");
            mLooping = bundle.getBoolean("video_loop", true);
            contentRatio = bundle.getFloat("content_ratio");
            dontFitCameraRatio = bundle.getBoolean("dont_fit_camera_ratio");
        }
        this.container = rootView;
        updateLayoutParams();
        ensurePlayer();

        return rootView;
    }

    void updateLayoutParams() {

        // Reuses the inflated root's existing params, so the cast needs the parent container to be
        // a FrameLayout.
        layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        if (!dontFitCameraRatio) {
            layoutParams.width = ScreenUtils.getCachedScreenWidth();
            layoutParams.height = (int) ((float) ScreenUtils.getCachedScreenWidth() / contentRatio);
            // Example on a 1080 by 1920 screen: ratio 16/9 gives height 1080 / 1.778 = 607 and
            // topMargin (1920 - 607) / 2 = 656, which centres the video; ratio 9/16 gives height
            // 1920 with no top margin.
            if (contentRatio <= 1) {
                // 竖屏视频，从顶部算起
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = (ScreenUtils.getCachedScreenHeight() - layoutParams.height) / 2;
            }
            // This is an exact float comparison, so only a ratio equal to 9f/16f takes its size
            // and bottom margin from CameraBgView.
            if (CameraBgView.getIsSpecialSurfaceViewFlagWith9To16() && contentRatio == 9f / 16f) {
                // 用于适配18:9，以下仅为9:16的适配
                layoutParams.height = CameraBgView.getSpecialSurfaceViewHeightWith9To16();
                layoutParams.width = CameraBgView.getSpecialSurfaceViewWidthWith9To16();
                layoutParams.bottomMargin = CameraBgView.getSurfaceViewMarginBottomWith9To16();
            }
        } else {
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        container.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroyView() {
        // Only the reference is dropped; after the view is recreated, ensurePlayer builds a fresh
        // player in the new container.
        this.player = null;
        super.onDestroyView();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.debug(TAG, "onPause");
        if (autoPauseResume) {
            pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug(TAG, "onResume");
        if (autoPauseResume) {
            // This goes through ensurePlayer, so a player that became unavailable while paused is
            // rebuilt here.
            startPlayback();
        }
    }

    public void pause() {
        if (this.player != null) {
            this.player.pausePlayback();
        }
    }

    public void resume() {
        startPlayback();
    }

    public void release() {
        if (this.player != null) {
            this.player.finishPlayback();
        }
    }

    public void startPlayback() {
        ensurePlayer();
        // Playback resumes only when a player exists, is not showing, the paused flag is clear and
        // the player is available; otherwise the call does nothing.
        if (this.player != null && !this.player.isShowing() && !this.paused) {
            if (this.player.isAvailable()) {
                this.player.resumePlayback();
            }
        }
    }

    public void mute() {
        muted = true;
        if (this.player != null) {
            this.player.mute();
        }
    }

    public void unmute() {
        muted = false;
        if (this.player != null) {
            this.player.unmute();
        }
    }

    private void ensurePlayer() {
        // With no path nothing is built, so later player calls are skipped by their null checks.
        if (ParseUtils.isEmpty(this.mVideoPath)) {
            return;
        } else if (this.player != null && !player.isAvailable()) {
            this.player.finishPlayback();
            this.player = null;
        }
        if (this.player == null) {
            this.player = new VideoWatcherWrap(this.container, this.layoutParams.width, this.layoutParams.height);
            player.playPath(mVideoPath, playerCallback, mLooping);
        } else if (this.player.isReleased()) {
            player.playPath(mVideoPath, playerCallback, mLooping);
        }
    }

    /**
     * 更换视频
     *
     * @param path 视频文件路径
     */
    public void setVideoPath(String path) {
        // Needs onCreateView to have run, because the new player is sized from container and
        // layoutParams; a new player is always created, whatever the state of the old one.
        release();
        mVideoPath = path;
        player = new VideoWatcherWrap(this.container, this.layoutParams.width, this.layoutParams.height);
        player.playPath(mVideoPath, playerCallback, mLooping);
        // Applies an earlier mute at once; onReady applies it again when the new player is ready.
        if (muted) {
            mute();
        }
    }

    public void setAutoPauseResume(boolean autoPauseResume) {
        this.autoPauseResume = autoPauseResume;
    }

    public interface VideoFragmentListener {
        void onVideoEnded();

        void onVideoReady();

        void released();

    }

}
