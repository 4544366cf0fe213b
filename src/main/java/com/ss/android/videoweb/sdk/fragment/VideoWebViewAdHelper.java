/*
 * Builds and drives a web panel that slides up over a video. showFullScreenWebview adds a
 * container to the root view holding a black overlay, a title bar and a touch-intercepting web
 * container, parks that container at mOriginPosition, and places the ad web fragment inside it.
 * Drags move the container between the title bar's height (expanded) and mOriginPosition
 * (collapsed), fading the overlay and bar and pausing or resuming the video. Releases,
 * expandFullScreen and orientation changes all end in animateIn or animateOut. Those two only
 * animate after showFullScreenWebview has set mIsViewValid, and removeFullScreenWebview drops
 * every view.
 */
package com.ss.android.videoweb.sdk.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ss.android.videoweb.sdk.IAdWebFragment;
import com.ss.android.videoweb.sdk.R;
import com.ss.android.videoweb.sdk.utils.UIUtils;
import com.ss.android.videoweb.sdk.video.VideoController;

class VideoWebViewAdHelper {

    /**
     * With a unit of 1000, computeCurrentVelocity reports the velocity in pixels per second.
     */
    private static final int VELOCITY_UNIT = 1000;
    /**
     * Fling threshold in density-independent pixels per second. It is multiplied by mDensity at
     * release, so at density 3 a vertical fling must exceed 1500 px/s to decide the direction by
     * itself.
     */
    private static float EXPAND_VELOCITY = 500;

    private VelocityTracker mVelocityTracker;

    private RelativeLayout mViewContainer;
    private View mOverlayView;
    private VideoTitleBar mVideoTitleBar;
    private View mWebviewContainer;
    private Fragment mAdWebFragment;
    private View mDownloadProgressView;

    private ViewGroup mRootView;

    private long mAdId;
    private String mLogExtra;
    private String mTitle;
    private String mBackTvColor;
    /**
     * True once the panel is expanded or an expand animation has started, false once it is
     * collapsed or a collapse has started. expandFullScreen uses it to skip a repeated expand.
     */
    private boolean mIsExpanded;
    private boolean mIsViewValid;
    private float mDensity;
    private boolean mIsAutoReplay;
    /**
     * The container's translationY when collapsed, which is also the overlay's height. It is kept
     * so a show deferred by landscape can reuse it.
     */
    private int mOriginPosition;

    private VideoWebAdFragment mVideoWebFragment;
    private Activity mActivity;
    /**
     * Set when a drag starts from the collapsed half, or forced true for auto replay, so
     * collapsing resumes only a video that expanding paused.
     */
    private boolean mIsPlayingBeforeExpanded; // 控制暂停情况

    private Handler mHandler;
    private Runnable mPauseRunnable;
    private IAdWebFragment mIAdWebFragment;

    /**
     * Set when a show is requested in landscape, and consumed by the next switch to portrait.
     */
    private boolean mNeedShowOnConfigurationChanged = false;

    private static final long ANIMATOR_DURATION = 400;
    private Interpolator mInterpolator;
    private AnimatorSet mInAnimator;
    private ObjectAnimator mInOverlayAlphaAnimator;
    private ObjectAnimator mInTransYAnimator;
    private ObjectAnimator mInBarTransYAnimator;
    private ObjectAnimator mInBarAlphaAnimator;

    private AnimatorSet mOutAnimator;
    private ObjectAnimator mOutOverlayAlphaAnimator;
    private ObjectAnimator mOutTransYAnimator;
    private ObjectAnimator mOutBarTransYAnimator;
    private ObjectAnimator mOutBarAlphaAnimator;

    /**
     * An elastic ease-out that settles at 1 with a slight overshoot near the end, used by both
     * animator sets.
     */
    static class AnimatorIntepolator implements Interpolator {

        private static final float INTERPOLATOR_FACTOR = 3.0f;

        @Override
        public float getInterpolation(float input) {
            // f(t) = 2^(-10t)·sin((t−0.75)·2π/3) + 1. At t=0 the sine is sin(−π/2), so f is 0. At
            // t=0.5 it is 1−0.03125·0.5 ≈ 0.984. At t=1 it is 1+2^-10·0.5 ≈ 1.0005.
            return (float) (Math.pow(2, -10 * input) * Math.sin((input - INTERPOLATOR_FACTOR / 4.f) * 2.0f * Math.PI / INTERPOLATOR_FACTOR) + 1.f);
        }
    }

    VideoWebViewAdHelper(VideoWebAdFragment videoWebFragment,
                         ViewGroup rootView,
                         long adId, String logExtra, String title, String backTvColor, boolean isAutoReplay) {
        // The activity is read once here, so the fragment must already be attached when the helper
        // is built.
        mActivity = videoWebFragment.getActivity();
        mVideoWebFragment = videoWebFragment;
        mRootView = rootView;
        mAdId = adId;
        mLogExtra = logExtra;
        mTitle = title;
        mBackTvColor = backTvColor;
        // Screen density used to scale EXPAND_VELOCITY into pixels.
        mDensity = getResources().getDisplayMetrics().density;
        mIsAutoReplay = isAutoReplay;
        // Bound to the constructing thread's looper, and used to post the auto-replay pause.
        mHandler = new Handler();

        // The web fragment and its WebView come from the shared InnerVideoWeb instance, not from
        // this helper.
        mIAdWebFragment = InnerVideoWeb.inst().getIAdWebFragment();
        mAdWebFragment = mIAdWebFragment.getAdWebFragment();
    }

    private Resources getResources() {
        return mActivity.getResources();
    }

    /**
     * Gives the web fragment the first chance at back. Returns true when it consumed the press, so
     * the caller should not close the page.
     */
    boolean onWebviewBackPressed() {
        if (mIAdWebFragment != null) {
            if (mIAdWebFragment.onBackPressed()) {
                if (null != mVideoTitleBar) {
                    // Once the web content has handled a back step, the close button is shown so
                    // the user can leave directly.
                    mVideoTitleBar.setCloseBtnVisibility(true);
                }
                return true;
            }
        }
        return false;
    }

    void showFullScreenWebview(int originHeight) {
        // Stored before the orientation check, so onConfigurationChanged can replay the show with
        // the same height.
        mOriginPosition = originHeight;

        // In landscape nothing is built yet; the show is replayed when the screen returns to
        // portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Pending show until screen back to vertical
            // 全屏时映射到横屏模式时，记录状态，并返回
            mNeedShowOnConfigurationChanged = true;
            return;
        }

        // Hides the status bar while the panel is shown. removeFullScreenWebview clears this flag.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Each view is created only if absent, so repeated calls before removeFullScreenWebview
        // reuse the same hierarchy.
        if (mViewContainer == null) {
            mViewContainer = new RelativeLayout(mActivity);
            mRootView.addView(mViewContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if (mOverlayView == null) {
            // 蒙层
            mOverlayView = new View(mActivity);
            mOverlayView.setBackgroundColor(Color.BLACK);
            mOverlayView.setAlpha(0.0F);
            // The overlay is only mOriginPosition tall, so it darkens just the area above the
            // collapsed panel.
            mViewContainer.addView(mOverlayView, RelativeLayout.LayoutParams.MATCH_PARENT,
                    mOriginPosition);
        }

        if (mVideoTitleBar == null) {
            mVideoTitleBar = new VideoTitleBar(mActivity);
            // With no share listener the more button stays hidden.
            if(InnerVideoWeb.inst().getAdShareListener() == null){
                mVideoTitleBar.setMoreBtnVisibility(false);
            }
            mVideoTitleBar.setAlpha(0.0F);
            mVideoTitleBar.bindData(new VideoTitleBar.ICallBack() {
                @Override
                public void onBackBtnClick() {
                    mVideoWebFragment.onBackPress();
                }

                @Override
                public void onMoreBtnClick() {
                    // Sharing works only while the bar is fully opaque. Alpha is exactly 1.0 only
                    // when expanded, either dragged to the top or after animateIn's end listener.
                    if(mVideoTitleBar.getAlpha() == 1.0f && InnerVideoWeb.inst().getAdShareListener() != null){
                        InnerVideoWeb.inst().getAdShareListener().onShare(mActivity, InnerVideoWeb.inst().getVideoWebModel());
                    }
                }

                @Override
                public void onCloseBtnClick() {
                    mVideoWebFragment.onClose();
                }
            }, mTitle, mBackTvColor);
            mViewContainer.addView(mVideoTitleBar);
        }

        if (mWebviewContainer == null) {
            // A container that takes over vertical drags from the WebView at the two rest
            // positions and moves itself instead.
            mWebviewContainer = new FrameLayout(mActivity) {

                // mLastY is the raw Y that deltaY is measured from. mIsHandled marks a gesture
                // owned by the container. mOriginTransY is the translation at ACTION_DOWN.
                private float mLastY;
                private boolean mIsHandled;
                private float mOriginTransY;

                @Override
                public boolean dispatchTouchEvent(MotionEvent ev) {
                    // Without a video controller every touch is refused, and no child receives it.
                    VideoController videoController = mVideoWebFragment.getVideoController();
                    if (videoController == null) {
                        return false;
                    }

                    WebView webView = null;
                    boolean isTop = true;
                    if (mIAdWebFragment != null) {
                        webView = mIAdWebFragment.getAdWebView();
                        if (webView != null) {
                            // isTop means the WebView cannot scroll further up, so its content is
                            // at its top edge.
                            isTop = !webView.canScrollVertically(-1);
                        }
                    }

                    boolean isConsumed = false;
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A fresh or cleared tracker per gesture, so an old gesture's samples
                            // do not affect this one's fling.
                            initVelocityTracker();
                            mIsHandled = false;

                            // Touching during an animation stops it where it is and lets the
                            // finger continue the drag from that position.
                            if (mInAnimator != null) {
                                if (mInAnimator.isRunning()) {
                                    mInAnimator.cancel();
                                    mIsHandled = true;
                                }
                            }
                            if (mOutAnimator != null) {
                                if (mOutAnimator.isRunning()) {
                                    mOutAnimator.cancel();
                                    mIsHandled = true;
                                }
                            }
                            mOriginTransY = mWebviewContainer.getTranslationY();
                            mLastY = ev.getRawY();
                            // Only when the gesture starts in the collapsed half is the current
                            // play state remembered, for a later resume.
                            if (mOriginTransY > (mOriginPosition / 2)) {
                                mIsPlayingBeforeExpanded = mVideoWebFragment.getVideoController().isVideoPlaying();
                            }
                            trackVelocity(ev);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float deltaY = ev.getRawY() - mLastY;
                            // Takeover case one: fully expanded, pulling down, and the web content
                            // already at its top.
                            if (!mIsHandled && mOriginTransY == mVideoTitleBar.getHeight()
                                    && deltaY > 0 && isTop) {
                                // 全屏的webview已滑到顶端且继续向下滑，则由容器接管事件
                                mIsHandled = true;
                                if (webView != null) {
                                    // 接管事件之前，给webview一个CANCEL
                                    ev.setAction(MotionEvent.ACTION_CANCEL);
                                    webView.dispatchTouchEvent(ev);
                                }
                            }
                            // Takeover case two: fully collapsed and pulling up, whatever the web
                            // content's scroll.
                            if (!mIsHandled && mOriginTransY == mOriginPosition && deltaY < 0) {
                                // 收起状态下向上滑，则由容器接管事件
                                mIsHandled = true;
                                if (webView != null) {
                                    // 接管事件之前，给webview一个CANCEL
                                    ev.setAction(MotionEvent.ACTION_CANCEL);
                                    webView.dispatchTouchEvent(ev);
                                }
                            }
                            // When the container owns the gesture it follows the finger.
                            // Otherwise, while the WebView scrolls, mLastY tracks the finger so a
                            // later takeover starts from zero delta instead of jumping.
                            if (mIsHandled) {
                                // Clamped so the container never rises above the title bar or
                                // falls below mOriginPosition.
                                float transY = Math.min(mOriginTransY + deltaY, mOriginPosition);
                                transY = Math.max(transY, mVideoTitleBar.getHeight());
                                mWebviewContainer.setTranslationY(transY);

                                // ratio is 0 when expanded and 1 when collapsed. With a bar of 132
                                // px and an origin of 600 px, transY 366 gives 234/468 = 0.5, so
                                // both alphas become 0.5.
                                float ratio = (transY - mVideoTitleBar.getHeight())
                                        / (mOriginPosition - mVideoTitleBar.getHeight());
                                mVideoTitleBar.setAlpha(1.0f - ratio);
                                mOverlayView.setAlpha(1.0f - ratio);

                                // Above the midpoint the video is paused. Back below it, the video
                                // resumes only if it was playing when the drag began.
                                if (mWebviewContainer.getTranslationY() < mOriginPosition / 2) {
                                    if (mVideoWebFragment.getVideoController().isVideoPlaying()) {
                                        mVideoWebFragment.getVideoController().pause();
                                    }

                                } else if (mIsPlayingBeforeExpanded && mVideoWebFragment.getVideoController().isVideoPause()) {
                                    mVideoWebFragment.getVideoController().resume();
                                }
                            } else if (!isTop) {
                                // webview 自己处理滚动事件
                                mLastY = ev.getRawY();
                            }
                            trackVelocity(ev);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // When released exactly at a rest position, only mIsExpanded is
                            // updated and no animation runs. The tracker is then left for the next
                            // ACTION_DOWN to clear.
                            if (mWebviewContainer.getTranslationY() == mVideoTitleBar.getHeight() ||
                                    mWebviewContainer.getTranslationY() == mOriginPosition) {
                                if (mWebviewContainer.getTranslationY() == mVideoTitleBar.getHeight()) {
                                    mIsExpanded = true;
                                    if (mOriginTransY >= (mOriginPosition / 2)) {
                                        sendManualFullScreenEvent();
                                    }
                                } else {
                                    mIsExpanded = false;
                                }
                                break;
                            }

                            // Measured in raw screen pixels per second, where positive values mean
                            // downward.
                            float velocity = computeVelocity();

                            // A fling in either direction decides the outcome. For slower releases
                            // the midpoint decides: above it the panel expands, at or below it the
                            // panel collapses.
                            if (velocity > EXPAND_VELOCITY * mDensity) {
                                // 快速向下滑动
                                animateOut();
                            } else if (velocity < -EXPAND_VELOCITY * mDensity) {
                                //  快速向上滑动
                                sendManualFullScreenEvent();
                                animateIn();
                            } else if (mWebviewContainer.getTranslationY() < mOriginPosition / 2) {
                                sendManualFullScreenEvent();
                                animateIn();
                            } else if (mWebviewContainer.getTranslationY() >= mOriginPosition / 2) {
                                animateOut();
                            }
                            // Released after a settle decision, so the next gesture obtains a new
                            // tracker.
                            recycleVelocityTracker();
                            break;
                        default:
                            break;
                    }

                    // Events owned by the container never reach the WebView. The rest go through
                    // normal child dispatch.
                    return isConsumed || mIsHandled || super.dispatchTouchEvent(ev);
                }
            };

            mWebviewContainer.setId(R.id.video_web_sdk_webview_container);
            DisplayMetrics metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The container is the full display height minus 44dp, and is positioned only through
            // translationY.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) (metrics.heightPixels - UIUtils.dip2Px(mActivity, 44)));
            mViewContainer.addView(mWebviewContainer, lp);
        }

        // Every show starts collapsed, with the container's top at mOriginPosition.
        mWebviewContainer.setTranslationY(mOriginPosition);

        if (mAdWebFragment != null) {
            try {
                FragmentManager fragmantManager = mVideoWebFragment.getChildFragmentManager();
                FragmentTransaction ft = fragmantManager.beginTransaction();
                // commitAllowingStateLoss lets the swap happen even after state is saved. Any
                // failure is printed and the panel stays without web content.
                ft.replace(R.id.video_web_sdk_webview_container, mAdWebFragment).commitAllowingStateLoss();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        if (mDownloadProgressView != null) {
            RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) UIUtils.dip2Px(mActivity, 60));
            progressLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mDownloadProgressView.setVisibility(View.GONE);

            int paddingH = (int) UIUtils.dip2Px(mActivity, 15);
            int paddingV = (int) UIUtils.dip2Px(mActivity, 10);
            mDownloadProgressView.setPadding(paddingH, paddingV, paddingH, paddingV);

            mViewContainer.addView(mDownloadProgressView, progressLp);
        }

        // Enables animateIn and animateOut, which return early until this is set.
        mIsViewValid = true;
    }


    /**
     * Reuses one tracker across gestures where possible, instead of obtaining one per ACTION_DOWN.
     */
    private void initVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Does nothing once the tracker is recycled, so stray events after release add no samples.
     */
    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            return;
        }
        float x = ev.getX();
        float y = ev.getY();
        // Raw coordinates are fed in because the container moves under the finger, so local Y
        // would distort the velocity. The original location is restored afterwards for normal
        // dispatch.
        ev.setLocation(ev.getRawX(), ev.getRawY());
        mVelocityTracker.addMovement(ev);
        ev.setLocation(x, y);
    }

    /**
     * Returns 0 without a tracker, which makes the release fall through to the midpoint rule.
     */
    private float computeVelocity() {
        if (mVelocityTracker == null) {
            return 0;
        }
        mVelocityTracker.computeCurrentVelocity(VELOCITY_UNIT);
        return mVelocityTracker.getYVelocity();
    }


    /**
     * This releases every view reference and clears the valid flag. The cached animators are
     * dropped too, so initAnimator rebuilds them for the new views.
     */
    void removeFullScreenWebview() {
        // Restores the status bar that showFullScreenWebview hid.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (mRootView != null) {
            // Removing the container detaches the overlay, title bar and web container together.
            mRootView.removeView(mViewContainer);
        }
        mViewContainer = null;
        mOverlayView = null;
        mVideoTitleBar = null;
        mWebviewContainer = null;
        mAdWebFragment = null;
        mDownloadProgressView = null;
        mInAnimator = null;
        mOutAnimator = null;
        mIsViewValid = false;
    }

    /**
     * The interpolator survives removal. Animators are rebuilt only when null, and they target
     * whichever views exist at that time.
     */
    private void initAnimator() {
        if (null == mInterpolator) {
            mInterpolator = new AnimatorIntepolator();
        }

        if (null == mInAnimator) {
            // Start values taken here are provisional; animateIn and animateOut reset them before
            // each start.
            mInOverlayAlphaAnimator = ObjectAnimator.ofFloat(mOverlayView, "alpha",
                    mOverlayView.getAlpha(), 1.0f);
            mInTransYAnimator = ObjectAnimator.ofFloat(mWebviewContainer, "translationY",
                    mWebviewContainer.getTranslationY(), mVideoTitleBar.getHeight());

            mInBarAlphaAnimator = ObjectAnimator.ofFloat(mVideoTitleBar, "alpha",
                    mVideoTitleBar.getAlpha(), 1.0f);

            mInAnimator = new AnimatorSet();
            mInAnimator.setInterpolator(mInterpolator);
            mInAnimator.setDuration(ANIMATOR_DURATION);
            mInAnimator.playTogether(mInTransYAnimator, mInBarAlphaAnimator, mInOverlayAlphaAnimator);
            mInAnimator.addListener(new AnimatorListenerAdapter() {
                // Cancelling an AnimatorSet also fires onAnimationEnd, so this flag stops a
                // touch-interrupted animation from snapping to its end values.
                private boolean mIsCanceled;

                @Override
                public void onAnimationStart(Animator animation) {
                    mIsCanceled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIsCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Pins exact end values, so equality checks against the bar height, and the
                    // share button's alpha check, hold after the interpolator's overshoot.
                    if (!mIsCanceled) {
                        mOverlayView.setAlpha(1.0f);
                        mWebviewContainer.setTranslationY(mVideoTitleBar.getHeight());
                        mVideoTitleBar.setAlpha(1.0f);
                    }
                }
            });
        }
        if (mOutAnimator == null) {
            mOutOverlayAlphaAnimator = ObjectAnimator.ofFloat(mOverlayView, "alpha",
                    mOverlayView.getAlpha(), 0.0f);
            mOutTransYAnimator = ObjectAnimator.ofFloat(mWebviewContainer, "translationY",
                    mWebviewContainer.getTranslationY(), mOriginPosition);

            mOutBarAlphaAnimator = ObjectAnimator.ofFloat(mVideoTitleBar, "alpha",
                    mVideoTitleBar.getAlpha(), 0.0f);

            mOutAnimator = new AnimatorSet();
            mOutAnimator.setInterpolator(mInterpolator);
            mOutAnimator.setDuration(ANIMATOR_DURATION);
            mOutAnimator.playTogether(mOutTransYAnimator, mOutBarAlphaAnimator, mOutOverlayAlphaAnimator);
            mOutAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean mIsCanceled;

                @Override
                public void onAnimationStart(Animator animation) {
                    mIsCanceled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIsCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Same guard for the collapse: end values are set only after an uninterrupted
                    // run.
                    if (!mIsCanceled) {
                        mWebviewContainer.setTranslationY(mOriginPosition);
                        mVideoTitleBar.setAlpha(0.0f);
                        mOverlayView.setAlpha(0.0f);
                    }
                }
            });
        }
    }

    /**
     * Programmatic expand. It is ignored while already expanded or expanding.
     */
    void expandFullScreen() {
        if (mIsExpanded) {
            return;
        }

        // Auto-replay marks the video as playing before expansion, so a later collapse resumes it.
        if (mIsAutoReplay) {
            mIsPlayingBeforeExpanded = true;
            if (mPauseRunnable == null) {
                mPauseRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoWebFragment.getVideoController() != null) {
                            mVideoWebFragment.getVideoController().pause();
                        }
                    }
                };
            }
            // The pause is posted to run on a later pass of the handler's looper, in addition to
            // animateIn's immediate pause. The runnable is created once and reused.
            mHandler.post(mPauseRunnable);
        }

        animateIn();
    }

    /**
     * Portrait either replays a deferred show or re-shows the existing panel. Landscape only hides
     * the panel, keeping its views for the return.
     */
    void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mNeedShowOnConfigurationChanged) {
                // Uses the height stored by the deferred call, then clears the pending flag.
                showFullScreenWebview(mOriginPosition);
                mNeedShowOnConfigurationChanged = false;
                return;
            }

            // The fullscreen flag is restored only when the panel was actually built.
            if (mWebviewContainer != null) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            mViewContainer.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mViewContainer.setVisibility(View.GONE);
        }
    }

    private void sendManualFullScreenEvent() {
    }

    /**
     * Pauses the video before the validity check, so the pause happens even when there is nothing
     * to animate.
     */
    private void animateIn() {
        if (mVideoWebFragment.getVideoController().isVideoPlaying()) {
            mVideoWebFragment.getVideoController().pause();
        }

        if (!mIsViewValid) {
            return;
        }

        initAnimator();

        // Animations restart from the current alpha and translation, so an expand interrupted
        // mid-drag continues smoothly rather than jumping.
        mInOverlayAlphaAnimator.setFloatValues(mOverlayView.getAlpha(), 1.0f);
        mInTransYAnimator.setFloatValues(mWebviewContainer.getTranslationY(),
                mVideoTitleBar.getHeight());
        mInBarAlphaAnimator.setFloatValues(mVideoTitleBar.getAlpha(), 1.0f);

        mInAnimator.start();

        // Marked expanded at start, not at end, so expandFullScreen ignores repeats while the
        // animation runs.
        mIsExpanded = true;
    }

    private void animateOut() {
        // Resumes only a video that expanding paused, and only if it is still paused.
        if (mIsPlayingBeforeExpanded && mVideoWebFragment.getVideoController().isVideoPause()) {
            mVideoWebFragment.getVideoController().resume();
        }

        if (!mIsViewValid) {
            return;
        }

        initAnimator();

        mOutOverlayAlphaAnimator.setFloatValues(mOverlayView.getAlpha(), 0.0f);
        mOutTransYAnimator.setFloatValues(mWebviewContainer.getTranslationY(), mOriginPosition);
        mOutBarAlphaAnimator.setFloatValues(mVideoTitleBar.getAlpha(), 0.0f);

        mOutAnimator.start();

        // Marked collapsed at start, mirroring animateIn.
        mIsExpanded = false;
    }

}
