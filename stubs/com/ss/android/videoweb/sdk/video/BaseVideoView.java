// Stand-in for the video web SDK's BaseVideoView (outside SDK, not served): a RelativeLayout with
// a TextureView for the video and a loading spinner; it hands the texture's events to the
// IVideoViewCallback.
package com.ss.android.videoweb.sdk.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class BaseVideoView extends RelativeLayout implements IVideoView, TextureView.SurfaceTextureListener {
    protected IVideoViewCallback mVideoViewCallback;
    protected int mVideoHeight;
    protected TextureView mTextureView;
    protected ProgressBar mLoadingView;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;

    public BaseVideoView(Context context) {
        super(context);
        initView(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT, TRUE);
        addView(mTextureView, params);
        mLoadingView = new ProgressBar(context);
        mLoadingView.setVisibility(GONE);
        LayoutParams loading = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loading.addRule(CENTER_IN_PARENT, TRUE);
        addView(mLoadingView, loading);
    }

    @Override
    public Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    /** Fits the video to the view's width, keeping its aspect ratio. */
    @Override
    public void setSize(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        mVideoHeight = (int) ((double) width / videoWidth * videoHeight);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = mVideoHeight;
            setLayoutParams(params);
        }
    }

    @Override
    public void setVideoViewCallback(IVideoViewCallback videoViewCallback) {
        mVideoViewCallback = videoViewCallback;
    }

    @Override
    public void setSurfaceViewVisibility(int visibility) {
        mTextureView.setVisibility(visibility);
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(VISIBLE);
    }

    @Override
    public void dismissLoading() {
        mLoadingView.setVisibility(GONE);
    }

    @Override
    public void releaseSurface(boolean cleanSurface) {
        if (cleanSurface && mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public Surface getSurface() {
        SurfaceTexture texture = mTextureView.getSurfaceTexture();
        if (texture == null) {
            return null;
        }
        if (mSurface == null || mSurfaceTexture != texture) {
            mSurface = new Surface(texture);
            mSurfaceTexture = texture;
        }
        return mSurface;
    }

    @Override
    public void updateProgress(int currentPosition, int duration) {
    }

    @Override
    public void dismissToolBar() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return mVideoViewCallback == null || mVideoViewCallback.onSurfaceTextureDestroyed(surface);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
