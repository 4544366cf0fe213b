/*
 * Adds playback controls on top of BaseVideoView: a bottom bar with seek bar, play time, total
 * time and a full-screen toggle, plus a centred play/pause button and a replay button. Progress
 * comes in through updateProgress, and seek-bar drags and touch-up gestures go out to the callback
 * as onSeekTo. The toolbar hides itself through a WeakHandler message posted 3000 ms after it is
 * shown, and showLoading, touch moves and completion hide it at once. Full-screen state lives in
 * isFullScreen and is copied to VideoOnTouchLayout on every change.
 */
package com.ss.android.videoweb.sdk.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ss.android.videoweb.sdk.R;
import com.ss.android.videoweb.sdk.utils.ToolUtils;
import com.ss.android.videoweb.sdk.utils.UIUtils;
import com.ss.android.videoweb.sdk.utils.WeakHandler;

public class DetailVideoView extends BaseVideoView implements WeakHandler.IHandler, VideoOnTouchLayout.IVideoOnTouchCallback {

    /**
     * The what-code of the delayed message that hides the bottom bar and play button; handleMsg
     * matches on it.
     */
    private static final int MSG_DISMISS_TOOLBAR = 51;

    private ImageView mPlayBtn;

    private ImageView mReplayBtn;

    // bottom layout item
    private LinearLayout mBottomLayout;

    private SeekBar mVideoSeekBar;

    private TextView mVideoPlayTime;

    private TextView mVideoTotalTime;

    private ImageView mVideoFullScreen;

    private boolean isFullScreen;

    private VideoOnTouchLayout mVideoOnTouchLayout;

    /**
     * Seek target in milliseconds, computed from the seek bar's 0–100 progress and sent on
     * release.
     */
    private int mSeekPosition;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch, so updateProgress doesn't move
     * the bar under the user's finger.
     */
    private boolean mIsDragging;

    /**
     * Latched from the first updateProgress call that brings a nonzero duration. While it is still
     * 0, any seek-bar move gives position 0.
     */
    private int mVideoDuration;

    private WeakHandler mHandler = new WeakHandler(this);

    public DetailVideoView(Context context) {
        super(context);
    }

    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        mBottomLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.video_web_sdk_video_bottom, null);
        mVideoSeekBar = mBottomLayout.findViewById(R.id.video_web_sdk_video_seekbar);
        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is a percentage of mVideoDuration, for example 25 of a 200000 ms video
                // gives 50000 ms.
                mSeekPosition = (int) (1.f * progress * 1.0 / 100 * mVideoDuration);
                mVideoPlayTime.setText(ToolUtils.milliSecondsToTimer(mSeekPosition));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsDragging = false;
                // The seek is sent only on release, so dragging just updates the play-time label.
                mVideoViewCallback.onSeekTo(mSeekPosition);
            }
        });
        mVideoPlayTime = mBottomLayout.findViewById(R.id.video_web_sdk_video_time_play);

        mVideoTotalTime = mBottomLayout.findViewById(R.id.video_web_sdk_video_time_total_time);

        mVideoFullScreen = mBottomLayout.findViewById(R.id.video_web_sdk_video_full_screen);

        mVideoFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
            }
        });

        // The bar is 40dp high, pinned to the bottom and hidden until dismissLoading shows it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) UIUtils.dip2Px(context, 40));
        params.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mBottomLayout.setVisibility(View.GONE);
        addView(mBottomLayout, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        mPlayBtn = new ImageView(context);
        mPlayBtn.setImageResource(R.drawable.video_web_sdk_video_pause);
        mPlayBtn.setVisibility(View.GONE);
        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mVideoViewCallback) {
                    if (mVideoViewCallback.isPlaying()) {
                        mPlayBtn.setImageResource(R.drawable.video_web_sdk_video_play);
                    } else {
                        mPlayBtn.setImageResource(R.drawable.video_web_sdk_video_pause);
                    }
                    mVideoViewCallback.handlePlayClick();
                }
            }
        });
        addView(mPlayBtn, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        mReplayBtn = new ImageView(context);
        mReplayBtn.setVisibility(View.GONE);
        mReplayBtn.setImageResource(R.drawable.video_web_sdk_video_replay);

        mReplayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mVideoViewCallback) {
                    mVideoViewCallback.handleReplayClick();
                    // The replay button is hidden before showLoading, and shouldInterceptTouch
                    // reads that state.
                    mReplayBtn.setVisibility(View.GONE);
                    showLoading();
                }
            }
        });
        addView(mReplayBtn, params);

        // The touch layout needs this view, so it is built only after the controls exist.
        // setVideoViewCallback uses it, so initView must run before that call.
        mVideoOnTouchLayout = new VideoOnTouchLayout(this);
        mVideoOnTouchLayout.addTouchListenerOnView(this);
    }

    /**
     * The cast needs an Activity context, or it throws ClassCastException. Width and height are
     * set to MATCH_PARENT only when the view already has layout params.
     */
    private void enterFullScreen() {
        isFullScreen = true;
        mVideoOnTouchLayout.setIsFullScreen(isFullScreen);
        mVideoFullScreen.setImageDrawable(getContext().getResources()
                .getDrawable(R.drawable.video_web_sdk_video_fullscreen_exit));
        Activity activity = (Activity) getContext();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (null != params) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        ToolUtils.showOrHideNaviBar(this, false);
    }

    /**
     * Restores portrait orientation and the navigation bar, and returns the height to
     * mVideoHeight. The FLAG_FULLSCREEN set on entry is cleared here.
     */
    private void exitFullScreen() {
        isFullScreen = false;
        mVideoOnTouchLayout.setIsFullScreen(isFullScreen);
        mVideoFullScreen.setImageDrawable(getContext().getResources()
                .getDrawable(R.drawable.video_web_sdk_video_fullscreen_enter));
        Activity activity = (Activity) getContext();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ToolUtils.showOrHideNaviBar(this, true);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (null != params) {
            params.height = mVideoHeight;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_DISMISS_TOOLBAR:
                if (null != mVideoViewCallback && mVideoViewCallback.isPlaying()) {
                    dismissToolBar();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        dismissToolBar();
    }

    @Override
    public void setVideoViewCallback(IVideoViewCallback videoViewCallback) {
        super.setVideoViewCallback(videoViewCallback);
        mVideoOnTouchLayout.setVideoViewCallback(videoViewCallback);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        mBottomLayout.setVisibility(View.VISIBLE);
        mPlayBtn.setVisibility(View.VISIBLE);
        sendDismissToolBarMsg();
    }

    private void sendDismissToolBarMsg() {
        // Removing the pending message first restarts the 3000 ms countdown, so repeated calls
        // don't stack hides.
        mHandler.removeMessages(MSG_DISMISS_TOOLBAR);
        Message msg = mHandler.obtainMessage(MSG_DISMISS_TOOLBAR);
        mHandler.sendMessageDelayed(msg, 3000);
    }

    @Override
    public void updateProgress(int currentPosition, int duration) {
        if (!mIsDragging) {
            mVideoSeekBar.setProgress((int) (1.0 * currentPosition / duration * 100));
            mVideoPlayTime.setText(ToolUtils.milliSecondsToTimer(currentPosition));
        }
        if (mVideoDuration == 0) {
            mVideoDuration = duration;
            mVideoTotalTime.setText(ToolUtils.milliSecondsToTimer(mVideoDuration));
        }
    }

    @Override
    public void dismissToolBar() {
        if (null != mBottomLayout) {
            mBottomLayout.setVisibility(View.GONE);
        }
        if (null != mPlayBtn) {
            mPlayBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoComplete() {
        dismissToolBar();
        if (null != mReplayBtn) {
            mReplayBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onBackPress() {
        if (isFullScreen) {
            exitFullScreen();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void handleOnTouchDown(View view, boolean isVolume) {
        if (isVolume) {
            if (null != mVideoViewCallback && mVideoViewCallback.isComplete()) {
                return;
            }
            if (mBottomLayout.getVisibility() == View.VISIBLE) {
                mBottomLayout.setVisibility(View.GONE);
                mPlayBtn.setVisibility(GONE);
                mHandler.removeMessages(MSG_DISMISS_TOOLBAR);
            } else {
                mBottomLayout.setVisibility(View.VISIBLE);
                mPlayBtn.setVisibility(View.VISIBLE);
                sendDismissToolBarMsg();
            }
        } else {
            dismissToolBar();
        }
    }

    @Override
    public void handleOnTouchMove() {
        // Moving while the toolbar is visible hides it, so controls don't cover the gesture.
        if (mBottomLayout.getVisibility() == View.VISIBLE) {
            dismissToolBar();
        }
    }

    @Override
    public void handleOnTouchUp(int time, boolean isVolume) {
        // Only when isVolume is true is the touch progress removed and the touch's time passed to
        // onSeekTo.
        if (isVolume) {
            mVideoOnTouchLayout.dismissTouchProgress();
            if (null != mVideoViewCallback) {
                mVideoViewCallback.onSeekTo(time);
            }
        }
    }

    @Override
    public boolean shouldInterceptTouch() {
        // True while the replay button is visible, which is from onVideoComplete until a replay
        // click.
        return mReplayBtn.getVisibility() == View.VISIBLE;
    }
}
