/*
 * Embeds a video player in a fragment and drives it from a footer of controls: a play button, a
 * seek bar and start and end time labels. onCreateView reads the path and loop flag from the
 * arguments, builds the controls and hands its container to a SimpleVideoWatcher. The watcher's
 * PlaybackListener callbacks then update the icon, progress and labels, and pass start, reset and
 * release events on to a parent fragment that implements SimpleVideoCallback. Lifecycle methods
 * pause and resume playback and tear the watcher down with the view. The footer fades in and out
 * on taps unless the control layer is hidden.
 */
package com.garreza.plus.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.uimodule.view.FuSeekbar;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.TimeUtils;

public class SimpleVideoFragment extends Fragment {

    static final String TAG = "SimpleVideoFragment";

    /**
     * Bundle key under which onSaveInstanceState stores controlLayerHidden, so onCreateView can
     * restore it after the fragment is recreated.
     */
    final static String KEY_CONTROL_LAYER_HIDDEN = "key_nop_control_layer";

    /**
     * 视频地址
     */
    String mVideoPath;

    /**
     * 视频是否循环播放
     */
    boolean mLooping;

    boolean autoPlay = false;

    /**
     * When true, the footer stays gone and taps on the video no longer toggle it.
     */
    private boolean controlLayerHidden;

    private RelativeLayout container;
    /**
     * Created lazily by loadVideo and set to null in onDestroyView, so every public method checks
     * it before use.
     */
    SimpleVideoWatcher watcher;

    private TextView beginTimeView;
    private TextView endTimeView;
    private ImageView mPlayBtn;
    private FuSeekbar progressBar;
    private View footerView;

    private Animation showFooterAnimation;
    private Animation hideFooterAnimation;

    // 播放进度条动画自动隐藏
    private boolean footerHidden = false;

    private boolean animationsLoaded = false;

    /**
     * Records that a touch on the seek bar paused running playback, so releasing the bar resumes
     * only in that case.
     */
    private boolean seekingByTouch = false;

    /**
     * Set in onPause only when playback was wanted, so onResume does not start a video the user
     * had paused.
     */
    private boolean pausedByLifecycle = false;

    private SimpleVideoCallback callback;

    /**
     * Events passed on to the parent fragment: onPlayStarted comes from the watcher's onStart,
     * onPlayReset from onReset, and released from onStop, which also fires whenever the watcher
     * releases its player.
     */
    public interface  SimpleVideoCallback {
        void onPlayStarted();

        void onPlayReset();

        void released();
    }

    SimpleVideoWatcher.PlaybackListener watcherListener = new SimpleVideoWatcher.PlaybackListener() {

        @Override
        public void onPrepared2() {
            // Seeking is enabled only once the watcher reports a positive duration; before
            // preparation getDuration returns 0.
            if (progressBar != null && watcher != null) {
                progressBar.setSeekable(watcher.getDuration() > 0);
            }
        }

        @Override
        public void onStart() {
            mPlayBtn.setImageResource(R.drawable.ic_video_stop_small);
            // Starting playback hides the footer so the controls do not cover the video; a tap on
            // the container brings it back.
            hideFooter();
            if (callback != null) {
                callback.onPlayStarted();
            }
        }

        @Override
        public void onPause() {
            mPlayBtn.setImageResource(R.drawable.ic_video_play_small);
        }

        @Override
        public void onStop() {
            mPlayBtn.setImageResource(R.drawable.ic_video_play_small);
            if (callback != null) {
                callback.released();
            }
        }

        @Override
        public void onReset() {
            if (callback != null) {
                callback.onPlayReset();
            }
            mPlayBtn.setImageResource(R.drawable.ic_video_play_small);
        }

        @Override
        public void onCompletion2() {
            mPlayBtn.setImageResource(R.drawable.ic_video_play_small);
        }

        @Override
        public void onProgress(int progress, int max) {
            // Progress and max are player positions in milliseconds; formatTime turns them into
            // the two labels.
            progressBar.setProgress(progress);
            progressBar.setMax(max);
            beginTimeView.setText(TimeUtils.formatTime(progress));
            endTimeView.setText(TimeUtils.formatTime(max));
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback comes only from a parent fragment that implements the interface; otherwise
        // it stays null and every use is guarded.
        if (getParentFragment() instanceof SimpleVideoCallback) {
            callback = (SimpleVideoCallback) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        
        final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.fg_simple_video, container, false);

        Logger2.d(TAG,"onCreateView");

        Bundle args = getArguments();
        if (args != null) {
            // Looping defaults to true when the argument is absent; a missing path leaves
            // mVideoPath null, and loadVideo then does nothing.
            mVideoPath = args.getString("video_path");
            mLooping = args.getBoolean("video_loop", true);
        }

        if (savedInstanceState != null) {
            controlLayerHidden = savedInstanceState.getBoolean(KEY_CONTROL_LAYER_HIDDEN);
        }

        this.container = (RelativeLayout) layout.findViewById(R.id.simple_video_conatiner);
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlLayerHidden) return;
                toggleFooter();
            }
        });
        beginTimeView = (TextView) layout.findViewById(R.id.simple_video_time_begin);
        endTimeView = (TextView) layout.findViewById(R.id.simple_video_time_end);
        mPlayBtn = (ImageView) layout.findViewById(R.id.simple_video_play_btn);
        progressBar = (FuSeekbar) layout.findViewById(R.id.simple_video_progress);
        footerView = layout.findViewById(R.id.simple_video_footer);

        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        progressBar.setProgress(0);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the setProgress calls from onProgress also trigger this
                // listener, with fromUser false, and must not feed back into the player.
                if (fromUser) {
                    watcher.seek(progress);
                    beginTimeView.setText(TimeUtils.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused during a drag only if it was running, so a paused video stays
                // paused after the drag ends.
                if (watcher.isShowing()) {
                    seekingByTouch = true;
                    watcher.pause2();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekingByTouch) {
                    seekingByTouch = false;
                    watcher.play();
                }
            }
        });
        beginTimeView.setText(TimeUtils.formatTime(0L));
        endTimeView.setText(TimeUtils.formatTime(0L));
        // The watcher adds its TextureView into the container found above, so that lookup must
        // happen before loading.
        loadVideo();
        initAnimations();

        footerView.setVisibility(View.GONE);
        footerView.setVisibility(controlLayerHidden ? View.GONE : View.VISIBLE);

        return layout;
    }

    @Override
    public void onDestroyView() {
        // reset removes the TextureView and releases the player, which fires onStop and so
        // callback.released(); nulling the field turns later play, pause and mute calls into
        // no-ops until onCreateView loads again.
        if (watcher != null) {
            watcher.reset();
        }
        watcher = null;
        super.onDestroyView();
    }

    public void setControlLayerHidden(boolean controlLayerHidden) {
        this.controlLayerHidden = controlLayerHidden;
        // Before the view exists only the flag is stored; onCreateView applies it.
        if (this.footerView != null) {
            this.footerView.setVisibility(controlLayerHidden ? View.GONE : View.VISIBLE);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only when playback is wanted; prepareSource sets that flag on load, so a video
        // that is still preparing is held back as well.
        if (watcher != null && watcher.isPlayWhenReady()) {
            watcher.pause2();
            pausedByLifecycle = true;
        }
        Logger2.d(TAG,"onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (watcher != null && pausedByLifecycle) watcher.play();
        pausedByLifecycle = false;
        Logger2.d(TAG,"onResume");
    }

    public void mute() {
        if (watcher != null) watcher.mute();
    }

    public void unmute() {
        if (watcher != null) watcher.unmute();
    }

    private void loadVideo() {
        if (ParseUtils.isEmpty(mVideoPath)) return;
        // An existing watcher is reused; loadPath resets its previous player and view before
        // attaching the new source.
        if (watcher == null) {
            watcher = new SimpleVideoWatcher(getContext());
        }
        watcher.loadPath(container, mVideoPath, watcherListener, mLooping);
    }

    public void pauseVideo() {
        if (watcher != null) {
            watcher.pause2();
            mPlayBtn.setImageResource(R.drawable.ic_video_play_small);
        }
    }

    public void playVideo() {
        if (watcher != null) {
            watcher.play();
            mPlayBtn.setImageResource(R.drawable.ic_video_stop_small);
        }
    }

    public void togglePlay() {
        if (watcher != null) {
            // togglePlay returns true when playback is now wanted, which shows the stop icon;
            // false shows the play icon.
            boolean paused = watcher.togglePlay();
            mPlayBtn.setImageResource(paused ? R.drawable.ic_video_stop_small : R.drawable.ic_video_play_small);
        }
    }

    private void initAnimations() {
        // Animations are loaded once per fragment instance, even if the view is recreated.
        if (animationsLoaded) return;
        animationsLoaded = true;

        showFooterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_simple_video_footer_show);
        hideFooterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_simple_video_footer_hide);
        // Fill-after keeps the end state, so a hidden footer stays invisible after the animation
        // while its visibility remains VISIBLE.
        showFooterAnimation.setFillAfter(true);
        hideFooterAnimation.setFillAfter(true);
    }

    private void hideFooter() {
        // The flag is set even when the footer is not visible, so a later tap runs showFooter,
        // which makes it visible.
        if (footerHidden) return;
        footerHidden = true;
        if (footerView.getVisibility() == View.VISIBLE) {
            footerView.clearAnimation();
            footerView.startAnimation(hideFooterAnimation);
        }
    }

    private void showFooter() {
        if (!footerHidden) return;
        // The footer may be GONE from the initial layout or from setControlLayerHidden, so it is
        // made visible before the show animation runs.
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
        footerHidden = false;
        footerView.clearAnimation();
        footerView.startAnimation(showFooterAnimation);
    }

    private void toggleFooter() {
        if (footerHidden) {
            showFooter();
        } else {
            hideFooter();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_CONTROL_LAYER_HIDDEN, controlLayerHidden);
    }
}
