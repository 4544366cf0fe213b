/*
 * Plays one video whose path and looping flag come from the fragment arguments, in a transparent
 * full-screen fragment with a header and footer that a tap shows or hides. onCreateView binds the
 * views, opens the VideoPlayer into the container view and starts with both bars gone. From then
 * on, playerListener drives the play button icon, the seek bar and the time labels. It also
 * forwards start, completion and stop events to the parent fragment when that parent implements
 * VideoCallback. Seek-bar drags and lifecycle pauses each set a flag when they pause a playing
 * video, so they resume only the pause they made. The player is released in onDestroyView and the
 * field cleared, so the null-checked methods do nothing after that.
 */
package com.garreza.plus.gallery.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garreza.plus.gallery.R;
import com.garreza.plus.gallery.bitmap.VideoPlayer;
import com.garreza.plus.uimodule.fragment.FuFragment;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.TimeUtils;

public class GalleryVideoFragment extends FuFragment {

    static final String TAG = "FragmentGalleryVideo";

    private RelativeLayout container;
    private TextView timeBeginText, timeEndText;
    private ImageView mPlayBtn;
    private GallerySeekbar progressBar;
    private ImageView goBackButton;
    /**
     * Set in onAttach only when the parent fragment implements VideoCallback; otherwise it stays
     * null, and each listener event checks it before use.
     */
    private VideoCallback callback;
    private View headerView, footerView;
    private Animation footerShowAnim, footerHideAnim, headerShowAnim, headerHideAnim;

    /**
     * Read from the "video_path" argument; when it is empty or absent, initPlayer returns without
     * creating a player.
     */
    String mVideoPath;
    /**
     * Defaults to true when the "video_loop" argument is missing, and is passed to
     * VideoPlayer.open.
     */
    boolean mLooping;
    boolean keepControlsVisible = false;
    /**
     * Starts false even though both bars start GONE. The first hideControls (from onStart or a
     * tap) therefore only flips it to true, because its visibility checks skip both animations.
     * The next tap then shows the bars.
     */
    private boolean controlsHidden = false;
    /**
     * Number of show/hide animations running now: the shared listener raises it on start and
     * lowers it on end, and container taps are ignored while it is above zero.
     */
    private int animatingCount;
    /**
     * Guards initAnimations so the four animations are loaded and wired once per fragment
     * instance, even across repeated onCreateView calls.
     */
    private boolean animationsReady = false;
    VideoPlayer player;
    /**
     * True only between a drag start that paused a playing video and that drag's release.
     */
    private boolean seekingWhilePlaying = false;
    /**
     * Set when onPause stopped a video that was set to play; onResume plays only in that case and
     * then always clears it, so a video the user paused stays paused.
     */
    private boolean pausedByLifecycle = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // NOTE: we use parent as callback.
        if (getParentFragment() instanceof VideoCallback) {
            callback = (VideoCallback) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.frag_gallery_video, container, false);

        Logger2.debug(TAG, "onCreateView");
        // parse arguments
        Bundle args = getArguments();
        // Without arguments the path stays null and no player is created.
        if (args != null) {
            mVideoPath = args.getString("video_path");
            mLooping = args.getBoolean("video_loop", true);
        }
        this.container = rootView.findViewById(R.id.gallery_video_conatiner);
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animatingCount > 0) return; // ignore while animating
                toggleControls();
            }
        });
        timeBeginText = rootView.findViewById(R.id.gallery_video_time_begin);
        timeEndText = rootView.findViewById(R.id.gallery_video_time_end);
        mPlayBtn = rootView.findViewById(R.id.gallery_video_play_btn);
        progressBar = rootView.findViewById(R.id.gallery_video_progress);

        goBackButton = rootView.findViewById(R.id.gallery_video_goback);
        headerView = rootView.findViewById(R.id.gallery_video_header);
        footerView = rootView.findViewById(R.id.gallery_video_footer);

        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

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
                // Only user drags seek; progress set from onProgress arrives with fromUser false,
                // so it never feeds back into another seek.
                if (fromUser) {
                    // The bar's max is the duration from onProgress, so progress is in the
                    // player's own position units, and the begin label follows the drag.
                    player.seek(progress);
                    timeBeginText.setText(TimeUtils.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pause for the drag, and remember it, only when player.isPlayWhenReady() was true.
                // The release then resumes only what the drag paused.
                if (player.isPlayWhenReady()) {
                    seekingWhilePlaying = true;
                    player.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekingWhilePlaying) {
                    seekingWhilePlaying = false;
                    player.play();
                }
            }
        });

        // Both labels show a formatted zero until the first onProgress callback fills them.
        timeBeginText.setText(TimeUtils.formatTime(0));
        timeEndText.setText(TimeUtils.formatTime(0));

        // With an empty path the player stays null, and the tap, play and lifecycle paths skip it
        // through their null checks.
        initPlayer();
        initAnimations();
        // Both bars start GONE. showControls makes them VISIBLE before animating, while hiding
        // leaves them VISIBLE and relies on fillAfter to hold the hidden end state.
        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The player was opened into this view's container, so it is released with the view; a new
        // view gets a fresh player from initPlayer.
        if (player != null) {
            player.releaseAll();
        }
        player = null;
        super.onDestroyView();
    }

    public void setKeepControlsVisible(boolean keep) {
        this.keepControlsVisible = keep;
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause video if necessary
        if (player != null && player.isPlayWhenReady()) {
            player.pause();
            pausedByLifecycle = true;
        }
        Logger2.debug(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // resume video if previous paused
        if (player != null && pausedByLifecycle) {
            player.play();
        }
        pausedByLifecycle = false;
        Logger2.debug(TAG, "onResume");
    }

    /**
     * Leaves pausedByLifecycle and the icon alone; in this class only the listener callbacks and
     * togglePlay change the icon.
     */
    public void pauseByHost() {
        if (player != null) {
            player.pause();
        }
    }

    public void resumeByHost() {
        if (player != null) {
            player.play();
        }
    }

    /**
     * Creates the player once and reuses it, then opens the path into the container with
     * playerListener and the looping flag.
     */
    private void initPlayer() {
        if (ParseUtils.isEmpty(mVideoPath)) return;
        if (player == null) {
            player = new VideoPlayer(getContext());
        }
        player.open(container, mVideoPath, playerListener, mLooping);
    }

    private void pauseVideo() {
        if (player != null) {
            player.pause();
            mPlayBtn.setImageResource(R.drawable.ic_video_play_small);
        }
    }

    private void resumeVideo() {
        if (player != null) {
            player.play();
            mPlayBtn.setImageResource(R.drawable.ic_video_stop_small);
        }
    }

    /**
     * The toggle returns the new play-when-ready state, which picks the icon: stop while playing,
     * play while paused.
     */
    private void togglePlay() {
        if (player != null) {
            boolean playing = player.togglePlayWhenReady();
            mPlayBtn.setImageResource(playing ? R.drawable.ic_video_stop_small : R.drawable.ic_video_play_small);
        }
    }

    /**
     * A field initializer, so the listener exists before onCreateView hands it to open; only
     * onPrepared null-checks the views it touches.
     */
    VideoPlayer.VideoPlayerListener playerListener = new VideoPlayer.VideoPlayerListener() {
        @Override
        public void onPrepared() {
            if (progressBar != null && player != null) {
                // Seeking is enabled only for a positive duration, so a zero or unknown length
                // leaves the bar non-seekable.
                progressBar.setSeekable(player.getDuration() > 0);
            }
        }

        @Override
        public void onStart() {
            mPlayBtn.setImageResource(R.drawable.ic_video_stop_small);
            // Starting playback hides the bars before the parent is told.
            hideControls();
            if (callback != null) {
                callback.onVideoStarted();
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
        public void onCompletion() {
            if (callback != null) {
                callback.onVideoStopped();
            }
            mPlayBtn.setImageResource(R.drawable.ic_video_play_small);
        }

        @Override
        public void onReset() {
            mPlayBtn.setImageResource(R.drawable.ic_video_play_small);
            // A reset closes this fragment.
            finish();
        }

        @Override
        public void onProgress(int curPosition, int duration) {
            // Max is reset on every tick, so a duration that arrives late still scales the bar;
            // for example, position 5000 of 20000 puts the thumb a quarter of the way along.
            progressBar.setMax(duration);
            progressBar.setProgress(curPosition);
            timeBeginText.setText(TimeUtils.formatTime(curPosition));
            timeEndText.setText(TimeUtils.formatTime(duration));
        }
    };

    private void initAnimations() {
        if (animationsReady == false) {
            animationsReady = true;

            footerShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_show);
            footerHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_hide);
            headerShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_header_show);
            headerHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_header_hide);

            // animate count listener
            Animation.AnimationListener animationCountListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animatingCount++;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animatingCount--;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };

            // fillAfter keeps each view at its animation's end state, which is how a VISIBLE bar
            // stays hidden after its hide animation.
            headerHideAnim.setFillAfter(true);
            headerShowAnim.setFillAfter(true);
            footerShowAnim.setFillAfter(true);
            footerHideAnim.setFillAfter(true);

            headerHideAnim.setAnimationListener(animationCountListener);
            headerShowAnim.setAnimationListener(animationCountListener);
            footerShowAnim.setAnimationListener(animationCountListener);
            footerHideAnim.setAnimationListener(animationCountListener);
        }
    }

    /**
     * Animates out only the bars that are VISIBLE; the flag flips even when neither is visible, so
     * the next toggle shows them.
     */
    private void hideControls() {
        if (controlsHidden) return;
        controlsHidden = true;

        if (headerView.getVisibility() == View.VISIBLE) {
            // Clearing first stops a show animation that is still running, so the hide starts from
            // the beginning.
            headerView.clearAnimation();
            headerView.startAnimation(headerHideAnim);
        }

        if (footerView.getVisibility() == View.VISIBLE) {
            footerView.clearAnimation();
            footerView.startAnimation(footerHideAnim);
        }
    }

    /**
     * Makes both bars VISIBLE first so the show animations have something to draw, then restarts
     * both animations from the start.
     */
    private void showControls() {
        if (controlsHidden == false) {
            return;
        }
        if (headerView.getVisibility() != View.VISIBLE) {
            headerView.setVisibility(View.VISIBLE);
        }
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }

        controlsHidden = false;
        headerView.clearAnimation();
        footerView.clearAnimation();
        footerView.startAnimation(footerShowAnim);
        headerView.startAnimation(headerShowAnim);
    }

    private void toggleControls() {
        if (controlsHidden) {
            showControls();
        } else {
            hideControls();
        }
    }

    @Override
    protected boolean isTransparent() {
        return true;
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Casts the host activity, so a host that is not a TipsHostActivity fails here; the status
        // bar stays hidden while this fragment is visible and comes back when another fragment
        // replaces it.
        TipsHostActivity.hideStatusBar((TipsHostActivity) getActivity());
    }

    @Override
    protected void onFragmentInvisible(FuFragment nextFragment) {
        super.onFragmentInvisible(nextFragment);
        TipsHostActivity.showStatusBar((TipsHostActivity) getActivity());
    }


    /**
     * Implemented by the parent fragment, which hears playback start (onStart), completion
     * (onCompletion) and the player's stop (released).
     */
    public interface VideoCallback {

        void onVideoStopped();

        void onVideoStarted();

        void released();
    }

}
