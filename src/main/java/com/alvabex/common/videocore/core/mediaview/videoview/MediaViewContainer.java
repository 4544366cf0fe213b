/*
 * Wraps an inflated media layout (video root, core video view, plugin root and extend root) and
 * handles attaching it to a host group, sizing the video area and switching between inline and
 * full-screen layout. Size requests go through updateSize into the stored container width and
 * height, and then through setContainerSize2, which writes them to the video root, the media view
 * and the video view. Entering full screen saves the media view's margins and size and the
 * parent's margins, and leaving restores them, so an entry has to come before the matching exit.
 * Portrait videos can take a 300 ms animated path that interpolates top margin, height and video
 * size. Other videos change layout at once.
 */
package com.alvabex.common.videocore.core.mediaview.videoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.common.videocore.R;
import com.alvabex.common.videocore.core.playback.LogHelper;
import com.alvabex.common.videocore.core.mediaview.MediaView;
import com.alvabex.common.videocore.core.widget.a.FocusAwareRelativeLayout;
import com.alvabex.common.videocore.core.widget.a.WindowFocusListener;
import com.alvabex.common.videocore.listener.IntValueListener;
import com.alvabex.common.videocore.listener.VideoSdk;
import com.alvabex.common.videocore.utils.ActivityUtils;
import com.alvabex.common.videocore.utils.FullscreenUtils;

import java.lang.ref.WeakReference;

public class MediaViewContainer implements MediaView {
    private ViewGroup mRootView;
    private Context mContext;
    private View mediaView;
    private CoreVideoView videoView;

    private RelativeLayout videoRootView;
    private RelativeLayout pluginRootView,
                          extendRootView;

    /**
     * The media view's margins and size are captured here by setFullScreenMargins(true) and
     * written back on exit; they stay 0 until the first entry.
     */
    private int savedTopMargin = 0;
    private int savedLeftMargin = 0;
    private int savedWidth = 0;
    private int savedHeight = 0;
    /**
     * Inline size last given to updateSize; it is reapplied when leaving full screen.
     */
    private int containerWidth, containerHeight;
    /**
     * Held weakly so the container does not keep the listener alive; while it is live, the
     * animator hands the top margin to it instead of setting it on the media view.
     */
    private WeakReference<IntValueListener> callbackRef;
    /**
     * The parent's own margins, saved on full-screen entry and restored on exit.
     */
    private Rect marginRect = new Rect();
    /**
     * Read once in the constructor from the display metrics; the full-screen animation uses the
     * height as its full-screen target.
     */
    private int mScreenWidth, mScreenHeight;
    private ValueAnimator sizeAnimator;

    public IntValueListener getCallback() {
        return callbackRef != null ? callbackRef.get() : null;
    }

    /**
     * Passing null still stores a reference, and getCallback then returns null.
     */
    public void setCallback(IntValueListener callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /**
     * The layout is inflated right away, so the view getters return views as soon as the
     * constructor finishes; rootView is only stored for getRootView.
     */
    public MediaViewContainer(Context context, ViewGroup rootView) {
        mRootView = rootView;
        mContext = context;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        initViews(context);
    }

    public View getMediaView() {
        return mediaView;
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    /**
     * Returns null while the media view has no FrameLayout params, for example before it is added
     * to a FrameLayout.
     */
    public FrameLayout.LayoutParams getLayoutParams() {
        if (mediaView != null && mediaView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            return (FrameLayout.LayoutParams) mediaView.getLayoutParams();
        }
        return null;
    }

    public void setMediaViewLayoutParams(ViewGroup.LayoutParams params) {
        if (mediaView != null) {
            mediaView.setLayoutParams(params);
        }
    }

    /**
     * Each dimension is applied only if it is MATCH_PARENT, WRAP_CONTENT or positive; any other
     * value leaves it as it was, so (720, 0) changes only the video root's width.
     */
    public void setContainerSize2(int width, int height) {
        if (videoRootView == null) {
            return;
        }
        ViewGroup.LayoutParams params = videoRootView.getLayoutParams();
        if (params == null) {
            LogHelper.printLog("VideoContainer setLayoutParams Failed", false);
            return;
        }
        if (width == ViewGroup.LayoutParams.MATCH_PARENT || width == ViewGroup.LayoutParams.WRAP_CONTENT || width > 0) {
            params.width = width;
        }
        if (height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT || height > 0) {
            params.height = height;
        }
        videoRootView.setLayoutParams(params);


        ViewGroup.LayoutParams rootParam = mediaView.getLayoutParams();
        if (rootParam == null) {
            LogHelper.printLog("VideoContainer setLayoutParams Failed", false);
            return;
        }
        // only the width is applied to the media view here
        if (width == ViewGroup.LayoutParams.MATCH_PARENT || width > 0) {
            rootParam.width = width;
        }
        mediaView.setLayoutParams(rootParam);

        // The video view gets the stored container size, not the arguments, so a MATCH_PARENT call
        // still passes it the inline width and height.
        if (getVideoView() != null) {
            getVideoView().setContainerSize(getContainerWidth(), getContainerHeight());
        }
    }

    public void setVisibility(int visibility){
        UIUtils.setViewVisibility(getMediaView(), visibility);
    }

    public boolean isVisible() {
        return mediaView.getVisibility() == View.VISIBLE;
    }

    /**
     * Made visible first because detachView leaves it GONE.
     */
    @Override
    public void attachToGroup(ViewGroup group, boolean fullScreen) {
        if(getMediaView() != null){
            getMediaView().setVisibility(View.VISIBLE);
        }
        addMediaViewTo(group, fullScreen);
    }

    @Override
    public void detachView() {
        setVisibility(View.GONE);
        UIUtils.detachFromParent(getMediaView());
    }

    public boolean isAnimating() {
        return false;
    }

    /**
     * Inflated with no parent, so the media view has no layout params until it is added to a
     * group; the casts need the matching views in plugin_media_view_layout.
     */
    protected void initViews(Context context) {
        mediaView = getLayoutInflater(context).inflate(R.layout.plugin_media_view_layout, null);

        videoRootView = (RelativeLayout)mediaView.findViewById(R.id.plugin_video_root_view);
        videoView = (CoreVideoView)mediaView.findViewById(R.id.plugin_video_media_view);
        pluginRootView = (RelativeLayout)mediaView.findViewById(R.id.plugin_video_plugin_root);
        extendRootView = (RelativeLayout)mediaView.findViewById(R.id.plugin_video_extend_root);

        videoView.setVideoRootView((ViewGroup)mediaView);

        if(mediaView instanceof FocusAwareRelativeLayout){
            FocusAwareRelativeLayout focusAwareView = (FocusAwareRelativeLayout)mediaView;
            focusAwareView.addListener(new WindowFocusListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    // While the video is full screen, losing window focus re-adds FLAG_FULLSCREEN
                    // to the host window, and a finishing activity is skipped.
                    if (videoView.isFullScreen() && !hasFocus) {
                        Activity activity = ActivityUtils.getActivityFromView(mediaView);
                        if(activity!=null && !activity.isFinishing()) {
                            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                    }
                }
            });
        }

    }

    @Override
    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * Needs the media view attached to a parent, with margin-based layout params, because both are
     * cast and used without checks. Each true call overwrites the saved values with the current
     * ones, so entry and exit are expected to alternate.
     */
    private void setFullScreenMargins(boolean fullScreen) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mediaView.getLayoutParams();

        if (fullScreen) {
            savedLeftMargin = params.leftMargin;
            savedTopMargin = params.topMargin;
            savedWidth = params.width;
            savedHeight = params.height;
        }

        if (fullScreen) {
            params.topMargin = 0;
            params.leftMargin = 0;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.topMargin = savedTopMargin;
            params.leftMargin = savedLeftMargin;
            params.width = savedWidth;
            params.height = savedHeight;
        }
        mediaView.setLayoutParams(params);
        // The parent's margins are zeroed on entry so the media view can reach its edges, and
        // restored from marginRect on exit; this is skipped if the parent's params carry no
        // margins.
        ViewGroup parent = (ViewGroup) mediaView.getParent();
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        if(layoutParams instanceof ViewGroup.MarginLayoutParams){
            if(fullScreen) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginRect.set(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                UIUtils.updateLayoutMargin(parent, 0, 0, 0, 0);
            }else {
                UIUtils.updateLayoutMargin(parent, marginRect.left, marginRect.top, marginRect.right, marginRect.bottom);
            }

        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        switchFullScreen(fullScreen, true);
    }

    /**
     * A MATCH_PARENT width becomes the current display width in pixels, and any other non-positive
     * width drops the call. On a 1080 px wide display, (-1, 400) stores 1080×400 and then applies
     * both values. A height of 0 is stored but not applied.
     */
    @Override
    public void updateSize(int width, int height) {
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            width = dm.widthPixels;
        }
        if (width <= 0) {
            return;
        }
        setContainerWidth(width);
        setContainerHeight(height);
        setContainerSize2(getContainerWidth(), getContainerHeight());
    }

    /**
     * Only portrait videos can animate; other videos go straight to applyFullScreen whatever
     * withAnim says.
     */
    public void switchFullScreen(boolean fullScreen, boolean withAnim) {
        if(isPortraitVideo()) {
            animateFullScreen(fullScreen, withAnim);
        }else {
            applyFullScreen(fullScreen);
        }
    }

    private boolean isPortraitVideo() {
        return videoView!=null && videoView.isPortrait();
    }

    /**
     * Fetched lazily on the first portrait switch; the exit animation subtracts it from the top
     * margin when the host activity was not already full screen.
     */
    int statusBarHeight;
    /**
     * end() rather than cancel() jumps the running animator to its final frame and runs
     * onAnimationEnd, so the previous switch's final layout is in place before a new one starts.
     */
    private void cancelAnimation(){
        if(sizeAnimator!=null){
            if(sizeAnimator.isRunning()) {
                sizeAnimator.end();
            }
            sizeAnimator = null;
        }
    }

    /**
     * Set only when entering, so the exit animation reuses the offset measured at entry.
     */
    float topOffset, centerOffset;
    private void animateFullScreen(final boolean fullScreen, boolean withAnim){
        if(!isPortraitVideo()){
            return;
        }
        if(statusBarHeight <= 0){
            statusBarHeight = UIUtils.getStatusBarHeight(mContext);
        }
        cancelAnimation();
        final CoreVideoView view = videoView;
        // With no target size, w1 and h1 equal the current size and both scales are 1.
        Pair<Integer, Integer> pair = videoView.getTargetVideoSize();
        final int w0 = view.getVideoViewWidth();
        final int h0 = view.getVideoViewHeight();
        final int w1 = pair == null ? w0 : pair.first;
        final int h1 = pair == null ? h0 : pair.second;
        // For example, a current size of 1080×608 and a target of 1080×1920 give scaleX 1 and
        // scaleY of about 3.16.
        final float scaleX = w1 * 1.0f / w0;
        final float scaleY = h1 * 1.0f / h0;
        // Entry grows from the container height to the screen height, and exit reverses this; a
        // 608 px container on a 2160 px screen gives scaleHeight of about 3.55 for entry.
        final int fromHeight = fullScreen ? getContainerHeight() : mScreenHeight;
        final int toHeight = fullScreen ? mScreenHeight : getContainerHeight();
        final float scaleHeight = toHeight * 1.0f/fromHeight;
        // Sampled once before animating, so every frame of the exit uses the same status-bar
        // choice.
        final boolean wasFullscreen = FullscreenUtils.isFullscreen(VideoSdk.getHostProvider().getHostActivity());
        if(fullScreen) {
            Rect visibleRect = new Rect();
            view.getGlobalVisibleRect(visibleRect);
            // The visible rect's bottom minus the video height is the video's top in window
            // coordinates when the video is fully shown, and entry moves the top margin from there
            // to 0.
            topOffset = visibleRect.bottom - h0;
            centerOffset = (mScreenHeight - h1) / 2F;
            ViewGroup.LayoutParams params = videoRootView.getLayoutParams();
            if (params == null) {
                LogHelper.printLog("VideoContainer setLayoutParams Failed", false);
                return;
            }
            // On entry the video root is set to fill its parent before any frame runs, while the
            // media view grows frame by frame.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoRootView.setLayoutParams(params);
            // Without animation, applyFullScreen saves the margins later, so they are not saved
            // here as well.
            if(withAnim) {
                setFullScreenMargins(fullScreen);
            }
        }
        if(withAnim){
            sizeAnimator = ValueAnimator.ofFloat(0, 1);
            sizeAnimator.setDuration(300);
            sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float)animation.getAnimatedValue();
                    //adjust root position
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mediaView.getLayoutParams();

                    int topMarginValue;
                    if(fullScreen){
                        // Entry margin is topOffset×(1−value): with topOffset 300 it is 300 at the
                        // start, 150 halfway and 0 at the end. On exit it rises from 0 or
                        // −statusBarHeight to topOffset minus the same amount.
                        topMarginValue = (int)(topOffset*(1-value));
                    }else{
                        topMarginValue = (int)(topOffset * value - (wasFullscreen ? 0 : statusBarHeight));
                    }
                    IntValueListener listener = callbackRef != null ? callbackRef.get() : null;
                    if(listener != null){
                        listener.onValueChanged(topMarginValue);
                    }else {
                        params.topMargin = topMarginValue;
                    }

                    // This is fromHeight + (toHeight − fromHeight)×value, so 608 → 2160 is 1384
                    // halfway.
                    int heightValue = (int)(((scaleHeight - 1) * value + 1) * fromHeight);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = heightValue;
                    setMediaViewLayoutParams(params);
                    //adjust video size
                    int newW = (int)(((scaleX - 1) * value + 1) * w0);
                    int newH = (int)(((scaleY - 1) * value + 1) * h0);

                    RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    videoParams.width = (int)(((scaleX - 1) * value + 1) * w0);
                    videoParams.height = (int)(((scaleY - 1) * value + 1) * h0);
                    view.setLayoutParams(videoParams);

                    view.setVideoViewSize(newW, newH);
                }
            });
            sizeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // At the end the video view returns to WRAP_CONTENT and the media view first
                    // fills its parent; on exit that is then replaced by the saved size.
                    RelativeLayout.LayoutParams mp2 = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    mp2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    mp2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(mp2);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mediaView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    setMediaViewLayoutParams(params);


                    ViewGroup.MarginLayoutParams mediaParams = (ViewGroup.MarginLayoutParams) mediaView.getLayoutParams();
                    // On exit, the media view gets back the size and margins saved when full
                    // screen was entered, and the parent gets back its margins.
                    if(!fullScreen) {
                        mediaParams.width = savedWidth;
                        mediaParams.height = savedHeight;
                        mediaView.setLayoutParams(mediaParams);
                        // This also writes back the saved margins and size and restores the
                        // parent's margins from marginRect.
                        setFullScreenMargins(false);
                    }

                    // Same final sizing as applyFullScreen, so the animated and immediate paths
                    // end in the same state.
                    if(fullScreen){
                        setContainerSize2(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }else {
                        setContainerSize2(getContainerWidth(), getContainerHeight());
                    }

                    // Same placement rules as applyFullScreen; in full screen the extend root is
                    // pinned to the parent's bottom instead of sitting under the video root.
                    ViewGroup group = getExtendRootView();
                    if(group != null){
                        RelativeLayout.LayoutParams extendParams = ActivityUtils.castTo(group.getLayoutParams(), RelativeLayout.LayoutParams.class);
                        if(extendParams != null) {
                            if (!fullScreen) {
                                //立即移动到videoRoot下方
                                extendParams.addRule(RelativeLayout.BELOW, R.id.plugin_video_root_view);
                                //取消在底部
                                extendParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                            } else {
                                extendParams.addRule(RelativeLayout.BELOW, 0);
                                extendParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            }
                            group.setLayoutParams(extendParams);
                        }
                    }
                }
            });
            sizeAnimator.start();
        }else{
            applyFullScreen(fullScreen);
        }


    }


    /**
     * Immediate path: margins first, then container size, then extend root placement.
     * setFullScreenMargins reads the media view's current params, so it must run before
     * setContainerSize2 changes them.
     */
    private void applyFullScreen(boolean fullScreen) {
        setFullScreenMargins(fullScreen);
        if(fullScreen){
            setContainerSize2(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }else {
            setContainerSize2(getContainerWidth(), getContainerHeight());
        }

        ViewGroup group = getExtendRootView();
        if(group != null){
            RelativeLayout.LayoutParams extendParams = ActivityUtils.castTo(group.getLayoutParams(), RelativeLayout.LayoutParams.class);
            if(extendParams != null) {
                if (!fullScreen) {
                    //立即移动到videoRoot下方
                    extendParams.addRule(RelativeLayout.BELOW, R.id.plugin_video_root_view);
                    //取消在底部
                    extendParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                } else {
                    //取消到videoRoot下方
                    extendParams.addRule(RelativeLayout.BELOW, 0);
                    extendParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                }
                group.setLayoutParams(extendParams);
            }
        }
    }


    /**
     * Pausing and resuming go straight to the video view; the null check only guards an inflation
     * without that view.
     */
    public void pausePlayback() {
        if (getVideoView() != null) {
            getVideoView().pausePlayback();
        }
    }


    public void resumePlayback() {
        if (getVideoView() != null) {
            getVideoView().resumePlayback();
        }
    }


    public void setContainerHeight(int height) {
        this.containerHeight = height;
    }

    public void setContainerWidth(int width) {
        this.containerWidth = width;
    }

    public int getContainerHeight(){
        return containerHeight;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    /**
     * Overridable so a subclass can inflate the layout with another inflater.
     */
    protected LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }


    public ViewGroup getMediaViewGroup() {
        if (mediaView instanceof ViewGroup) {
            return (ViewGroup) mediaView;
        }
        return null;
    }

    public ViewGroup getPluginRootView() {
        return pluginRootView;
    }

    public ViewGroup getExtendRootView() {
        return extendRootView;
    }

    private void addMediaViewTo(ViewGroup group, boolean fullScreen){
        LogHelper.log("changeMediaViewRoot");
        // If the media view still has a parent after the detach attempt, nothing is added.
        UIUtils.detachFromParent(getMediaView());
        if (getMediaView().getParent() != null) {
            return;
        }
        // Index 0 places the media view beneath the group's other children. A FrameLayout gets
        // full width with content height, while other groups use their default params.
        if (group instanceof FrameLayout) {
            group.addView(getMediaView(), 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            group.addView(getMediaView(), 0);
        }
    }

    /**
     * Height for the given width at the video's aspect ratio, clamped to the min and max heights.
     * A 1280×720 video at width 1080 gives 607, which stays as is on a 3× density screen (480 to
     * 684 px). Returns 0 if the video size is unknown or there is no app context.
     */
    protected int calcVideoHeight(int width) {
        int videoW = 0, videoH = 0;
        if (getVideoView() != null) {
            videoW = getVideoView().getVideoWidth();
            videoH = getVideoView().getVideoHeight();
        }
        if (videoW > 0 && videoH > 0) {
            Context context = VideoSdk.getAppContext();
            if (context == null) {
                return 0;
            }
            int maxHeight = getMaxHeight();
            int minHeight = getMinHeight();
            int videoHeight = (int) (videoH * (width * 1.f / videoW));
            if (videoHeight > maxHeight) {
                videoHeight = maxHeight;
            } else if (videoHeight < minHeight) {
                videoHeight = minHeight;
            }
            return videoHeight;
        }
        return 0;
    }

    /**
     * The clamp bounds are 228 dp and 160 dp converted to pixels for the app context's density.
     */
    protected int getMaxHeight() {
        return (int) UIUtils.dip2Px(VideoSdk.getAppContext(), 228.0F);
    }

    protected int getMinHeight() {
        return (int) UIUtils.dip2Px(VideoSdk.getAppContext(), 160.0F);
    }
}
