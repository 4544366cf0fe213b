/*
 * Hosts one full-size BDASplashVideoTextureView inside a FrameLayout and acts as its
 * SurfaceTextureListener. Texture lifecycle events toggle keep-screen-on and are forwarded to the
 * registered IBDASplashVideoViewCallback, which is how the controller learns that a surface
 * exists. The other methods expose the texture view's Surface, touch handling, layout and
 * application context to that controller.
 */
package com.ss.android.ad.splash.core.video2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.ad.splash.utils.UIUtils;

/**
 * 画面渲染
 */
public class BDASplashVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, IBDASplashVideoView {

    private BDASplashVideoTextureView mVideoTextureView;

    private IBDASplashVideoViewCallback mVideoViewCallback;

    public BDASplashVideoView(Context context) {
        super(context);
        initView(context);
    }

    public BDASplashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BDASplashVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public void setSize(int videoWidth, int videoHeight) {
        // Non-positive sizes are ignored, which also keeps the division below from dividing by
        // zero.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }

        int width = UIUtils.getScreenWidth(getContext());
        // Keeps the video's aspect ratio at full screen width; for example, a screen 1080 wide and
        // a 720x1280 video give 1080 / 720 * 1280 = 1920.
        int height = (int) ((double) width / videoWidth * videoHeight);

        // Only the height is changed; the width stays MATCH_PARENT from initView.
        ViewGroup.LayoutParams layoutParams = mVideoTextureView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            mVideoTextureView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setTextureViewOnTouchListener(OnTouchListener onTouchListener) {
        mVideoTextureView.setOnTouchListener(onTouchListener);
    }

    @Override
    public void setSurfaceLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams != null) {
            mVideoTextureView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Nothing is released here; the texture's lifetime is decided by the return value of
     * onSurfaceTextureDestroyed.
     */
    @Override
    public void releaseSurface(boolean needReleaseSurface) {

    }

    /**
     * Has no effect on this view, so the GONE/VISIBLE toggle in the controller's play() changes
     * nothing here.
     */
    @Override
    public void setSurfaceViewVisibility(int visibility) {

    }

    @Override
    public Surface getSurface() {
        if (mVideoTextureView != null) {
            return mVideoTextureView.getSurface();
        } else {
            return null;
        }
    }

    @Override
    public void setVideoViewCallback(IBDASplashVideoViewCallback videoViewCallback) {
        mVideoViewCallback = videoViewCallback;
    }

    @Override
    public Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mVideoTextureView.setKeepScreenOn(false);
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onSurfaceTextureDestroyed(surfaceTexture);
        }
        // Under the TextureView contract, true lets the TextureView release the SurfaceTexture and
        // false keeps it alive; the callback's own return value is ignored.
        return mVideoTextureView.needKeepSurface() ? false : true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The screen stays on while a texture exists and is allowed to turn off again once the
        // texture is destroyed.
        mVideoTextureView.setKeepScreenOn(true);
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    private void initView(Context context) {
        // Every constructor runs this, so mVideoTextureView is non-null in all other methods.
        mVideoTextureView = new BDASplashVideoTextureView(context);
        mVideoTextureView.setSurfaceTextureListener(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mVideoTextureView, layoutParams);
    }
}
