/*
 * Hosts a TextureView that fills this FrameLayout and passes its surface callbacks on to one
 * optional listener set with setSurfaceTextureListener. When attached to a window, it finds or
 * adds a headless RebuildFragment in the Activity's FragmentManager and points that fragment at
 * this view. When the Activity stops, the fragment discards a TextureView whose surface is no
 * longer available and reports it destroyed. On resume, the fragment builds a fresh TextureView
 * and notifies the OnRebuildListener. The view must be created with an Activity context, because
 * the fragment lookup and the replacement TextureView both use it.
 */
package com.garreza.plus.decorate.render;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.widget.FrameLayout;

public class GLTextureViewWrap extends FrameLayout implements TextureView
        .SurfaceTextureListener {

    private static final String TAG = "GLTextureViewWrap";

    /**
     * One fragment per Activity is found by this tag, so wrap views in the same Activity share it,
     * and each attach points it at the view being attached.
     */
    private static final String FRAGMENT_TAG = "fragment_tag";

    private Activity activity = null;

    private Fragment fragment = null;

    private TextureView textureView = null;

    private LayoutParams layoutParams = null;

    private SurfaceTextureListener mSurfaceTextureListener = null;

    private OnRebuildListener rebuildListener = null;

    public GLTextureViewWrap (@NonNull Context context) {
        super(context);
        init(context);
    }

    public GLTextureViewWrap (@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GLTextureViewWrap (@NonNull Context context, @Nullable
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init (Context context) {
        // Throws for any context that is not itself an Activity, including a ContextWrapper around
        // one.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        else {
            throw new IllegalArgumentException("context must be instance of activity.");
        }

        this.textureView = new TextureView(context);
        this.layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(this.textureView, this.layoutParams);
        // The wrapper listens to its own TextureView and passes each callback on.
        // RebuildFragment.onResume replaces this TextureView later and registers this wrapper as
        // its listener again.
        this.textureView.setSurfaceTextureListener(this);
    }

    public void setSurfaceTextureListener (SurfaceTextureListener listener) {
        this.mSurfaceTextureListener = listener;
    }

    // 纹理视图重建时的回调
    public void setOnRebuildListener (OnRebuildListener listener) {
        this.rebuildListener = listener;
    }

    @Override
    protected void onAttachedToWindow () {
        super.onAttachedToWindow();

        FragmentManager manager = this.activity.getFragmentManager();

        RebuildFragment fragment = (RebuildFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RebuildFragment();
            // commitAllowingStateLoss lets the commit go ahead even after the Activity has saved
            // its state, at the cost of the transaction possibly being lost on restore.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        fragment.attachTo(this);
        this.fragment = fragment;
    }

    @Override
    protected void onDetachedFromWindow () {
        super.onDetachedFromWindow();

        FragmentManager manager = this.activity.getFragmentManager();

        if (this.fragment != null) {
            // FragmentManager.isDestroyed only exists from API 17, so on API 16 and lower the
            // removal is tried and any exception is caught instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    manager.beginTransaction().remove(this.fragment).commitAllowingStateLoss();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (!manager.isDestroyed()) {
                manager.beginTransaction().remove(this.fragment).commitAllowingStateLoss();
            }
        }
        // Cleared in every case, so the next attach starts again from the manager lookup.
        this.fragment = null;
    }

    @Override
    public void onSurfaceTextureAvailable (SurfaceTexture surface, int width, int height) {
        if (this.mSurfaceTextureListener != null) {
            this.mSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged (SurfaceTexture surface, int width, int height) {
        if (this.mSurfaceTextureListener != null) {
            this.mSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed (SurfaceTexture surface) {
        // With no listener this returns false, which tells TextureView not to release the
        // SurfaceTexture itself.
        if (this.mSurfaceTextureListener != null) {
            return this.mSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated (SurfaceTexture surface) {
        if (this.mSurfaceTextureListener != null) {
            this.mSurfaceTextureListener.onSurfaceTextureUpdated(surface);
        }
    }

    /**
     * Does nothing while the TextureView is discarded, between RebuildFragment.onStop and
     * onResume.
     */
    public void setTransform (Matrix transform) {
        if (this.textureView != null) {
            this.textureView.setTransform(transform);
        }
    }

    // 跟随 Activity 生命周期，在停止时丢弃失效的纹理视图，恢复时重建
    public static class RebuildFragment extends Fragment {

        GLTextureViewWrap wrapView = null;

        boolean textureLost = false;

        public void attachTo (GLTextureViewWrap view) {
            this.wrapView = view;
        }

        @Override
        public void onStop () {
            super.onStop();
            // Only acts when the surface is already unavailable at stop time; a TextureView whose
            // surface is still available is kept.
            if (this.wrapView != null && this.wrapView.textureView != null &&
                    !this.wrapView.textureView.isAvailable()) {
                this.textureLost = true;

                // The views are removed before the listener hears of the destruction, and
                // textureView is read for its SurfaceTexture before it is nulled.
                this.wrapView.removeAllViews();

                if (this.wrapView.mSurfaceTextureListener != null) {
                    this.wrapView.mSurfaceTextureListener.onSurfaceTextureDestroyed(this.wrapView
                            .textureView.getSurfaceTexture());
                }
                this.wrapView.textureView = null;
            }
        }

        @Override
        public void onResume () {
            super.onResume();

            // A non-null textureView means onStop kept the old view, so nothing is rebuilt. The
            // new view gets the saved MATCH_PARENT layout params and this wrapper as its listener,
            // so its surface callbacks come through the wrapper again.
            if (this.wrapView != null && this.wrapView.textureView == null) {
                TextureView textureView = new TextureView(this.wrapView.activity);
                this.wrapView.addView(textureView, this.wrapView.layoutParams);
                this.wrapView.textureView = textureView;
                textureView.setSurfaceTextureListener(this.wrapView);

                if (this.wrapView.rebuildListener != null) {
                    this.wrapView.rebuildListener.onTextureRecreated(textureView);
                }
            }
        }
    }

    /**
     * Receives the replacement TextureView after it has been added to the wrapper and wired to it.
     */
    interface OnRebuildListener {

        void onTextureRecreated (TextureView view);
    }
}
