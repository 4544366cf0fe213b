/*
 * Keeps one SurfaceView and its current holder: the surface callbacks set and clear the holder,
 * getSurface reads it, and surface creation and destruction are passed on to the
 * VideoViewCallback. The video size, the container size and the full-screen flag all feed
 * getTargetVideoSize, and each of their setters calls requestLayout so that onMeasure fits the
 * video again. Full screen is switched either directly or by the rotation listener, and that
 * listener only hears rotations after enableOrientation has built and started the monitor. Pause
 * and resume requests from the container go the other way, out to the callback.
 */
package com.alvabex.common.videocore.core.mediaview.videoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alvabex.common.videocore.R;
import com.alvabex.common.videocore.b.OrientationChangeListener;
import com.alvabex.common.videocore.d.OrientationMonitor;
import com.alvabex.common.videocore.utils.ActivityUtils;

/**
 * The video view of the media layout: a SurfaceView (inflated from its stub on first use) that
 * is sized to the video's aspect ratio inside the container, reports its surface to the player,
 * and switches the host activity in and out of full screen, also when the device is turned while
 * rotation is enabled.
 */
public class CoreVideoView extends FrameLayout implements VideoView, SurfaceHolder.Callback {
    /**
     * May be null; each call forwarded to it is skipped when it is.
     */
    private VideoViewCallback callback;
    private ViewGroup videoRootView;
    private SurfaceView surfaceView;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed or releaseSurface, so getSurface
     * returns null outside that window.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * The video and container sizes stay 0 until they are set, and getTargetVideoSize and
     * isPortrait treat 0 as unknown.
     */
    private int videoWidth;
    private int videoHeight;
    private int containerWidth;
    private int containerHeight;
    /**
     * Gates both enableOrientation and the rotation listener.
     */
    private boolean rotateEnabled = true;
    private boolean fullScreen;
    /**
     * Created on the first enableOrientation and kept for later calls, so the rotation listener is
     * added to it only once.
     */
    private OrientationMonitor orientationMonitor;

    private final OrientationChangeListener rotationListener = new OrientationChangeListener() {
        @Override
        public void onRotationChanged(int rotation) {
            // A portrait video never switches full screen when the device is turned, and any
            // rotation other than the three checked below is ignored.
            if (!rotateEnabled || isPortrait()) {
                return;
            }
            // 8 and 0 are the two landscape rotations, 1 is upright portrait
            if (rotation == 8 || rotation == 0) {
                enterFullScreen();
            } else if (rotation == 1) {
                exitFullScreen();
            }
        }
    };

    public CoreVideoView(Context context) {
        this(context, null);
    }

    public CoreVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoreVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so the surface stub can be found among its
        // children.
        LayoutInflater.from(context).inflate(R.layout.video_media_view, this, true);
    }

    public void setVideoRootView(ViewGroup rootView) {
        this.videoRootView = rootView;
    }

    public ViewGroup getVideoRootView() {
        return videoRootView;
    }

    @Override
    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    // ---- surface ----

    private SurfaceView ensureSurfaceView() {
        if (surfaceView == null) {
            // The surface is created lazily: the stub is inflated on the first call and the result
            // is cached, so the holder callback is registered only once. When the stub is no
            // longer in the tree, the view is looked up by its own id instead.
            View stub = findViewById(R.id.surface_view_stub);
            View view = stub instanceof ViewStub ? ((ViewStub) stub).inflate() : findViewById(R.id.surface_view);
            surfaceView = (SurfaceView) view;
            surfaceView.getHolder().addCallback(this);
        }
        return surfaceView;
    }

    @Override
    public void setSurfaceViewVisible(int visibility) {
        ensureSurfaceView().setVisibility(visibility);
    }

    @Override
    public Surface getSurface() {
        return surfaceHolder != null ? surfaceHolder.getSurface() : null;
    }

    @Override
    public void releaseSurface(boolean hide) {
        // Only drops the reference; the callback is not told, and a later surfaceCreated sets the
        // holder again.
        surfaceHolder = null;
        if (hide && surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (callback != null) {
            callback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Size and format changes only refresh the holder; nothing is passed on to the callback.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (callback != null) {
            callback.surfaceDestroyed(holder);
        }
    }

    // ---- sizes ----

    @Override
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        requestLayout();
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setContainerSize(int width, int height) {
        this.containerWidth = width;
        this.containerHeight = height;
        requestLayout();
    }

    public boolean isPortrait() {
        // False while the width is unknown (0) and for square video, so both are handled as
        // landscape.
        return videoWidth > 0 && videoHeight > videoWidth;
    }

    /**
     * The video's size fitted inside the container (the whole screen in full screen), keeping its
     * aspect ratio; null while the video or container size is unknown.
     */
    public Pair<Integer, Integer> getTargetVideoSize() {
        int boxW = containerWidth;
        int boxH = containerHeight;
        // The display size replaces the container in full screen, or when either container side is
        // 0 or negative.
        if (fullScreen || boxW <= 0 || boxH <= 0) {
            boxW = getResources().getDisplayMetrics().widthPixels;
            boxH = getResources().getDisplayMetrics().heightPixels;
        }
        if (videoWidth <= 0 || videoHeight <= 0 || boxW <= 0 || boxH <= 0) {
            return null;
        }
        // Compares aspect ratios by cross-multiplying in long so the products cannot overflow int.
        // A 1920x1080 video in a 1080x1920 box gives 3686400 > 1166400, so the width fills the box
        // and the height is 1080*1080/1920 = 607. A 720x1280 video in a 1080x608 box fits by
        // height instead: 608*720/1280 = 342 wide by 608 high.
        if ((long) videoWidth * boxH > (long) videoHeight * boxW) {
            return new Pair<>(boxW, (int) ((long) boxW * videoHeight / videoWidth));
        }
        return new Pair<>((int) ((long) boxH * videoWidth / videoHeight), boxH);
    }

    public int getVideoViewWidth() {
        // Before the first layout getWidth is 0, so the measured width is used.
        return getWidth() > 0 ? getWidth() : getMeasuredWidth();
    }

    public int getVideoViewHeight() {
        return getHeight() > 0 ? getHeight() : getMeasuredHeight();
    }

    /**
     * Sizes the surface inside this view (used frame by frame while the container animates).
     */
    public void setVideoViewSize(int width, int height) {
        SurfaceView view = ensureSurfaceView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // New params are created only when the surface has none; otherwise the existing params are
        // edited in place and keep their type.
        if (params == null) {
            params = new FrameLayout.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Pair<Integer, Integer> target = getTargetVideoSize();
        // The fitted size is forced only when this view wraps its content in both directions; with
        // any other layout params the parent's specs pass through unchanged.
        if (target != null && getLayoutParams() != null
                && getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(target.first, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(target.second, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // ---- full screen and rotation ----

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        // The flag is set even when no activity is found, so the next measure still fits the video
        // to the display.
        fullScreen = true;
        Activity activity = ActivityUtils.getActivityFromView(this);
        if (activity != null) {
            // A portrait video leaves the activity's requested orientation as it is; any other
            // video is locked to sensor landscape.
            if (!isPortrait()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        requestLayout();
    }

    @Override
    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        Activity activity = ActivityUtils.getActivityFromView(this);
        if (activity != null) {
            // Always requests portrait, whatever orientation was requested before full screen was
            // entered.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        requestLayout();
    }

    @Override
    public void setRotateEnabled(boolean enabled) {
        this.rotateEnabled = enabled;
        // Disabling stops the monitor, but enabling does not start it again; enableOrientation has
        // to be called afterwards.
        if (!enabled) {
            disableOrientation();
        }
    }

    @Override
    public void enableOrientation() {
        if (!rotateEnabled) {
            return;
        }
        if (orientationMonitor == null) {
            orientationMonitor = new OrientationMonitor(getContext());
            orientationMonitor.addOrientationListener(rotationListener);
        }
        // Runs on every call, also when the monitor already existed.
        orientationMonitor.startListening();
    }

    @Override
    public void disableOrientation() {
        if (orientationMonitor != null) {
            orientationMonitor.stopListening();
        }
    }

    // ---- playback requests from the container ----

    @Override
    public void pausePlayback() {
        // The request is dropped when no callback is set.
        if (callback != null) {
            callback.pauseVideo();
        }
    }

    @Override
    public void resumePlayback() {
        if (callback != null) {
            callback.startVideo();
        }
    }
}
