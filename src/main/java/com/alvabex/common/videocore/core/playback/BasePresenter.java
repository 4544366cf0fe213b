/*
 * Binds a BaseVideoPlayer to a media layout built inside a caller's ViewGroup. attachView creates
 * the layout, hands its video view to the player and hides the controls; full-screen, visibility,
 * size and release calls are forwarded to the layout when it exists. The context is held only
 * through a weak reference.
 */
package com.alvabex.common.videocore.core.playback;

import android.content.Context;
import android.view.ViewGroup;

import com.alvabex.common.videocore.core.datacontext.VideoDataContext;
import com.alvabex.common.videocore.core.event.type.GenericEvent;
import com.alvabex.common.videocore.core.layer.LayerEvent;
import com.alvabex.common.videocore.core.mediaview.MediaView;
import com.alvabex.common.videocore.core.playback.base.BaseVideoPlayer;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<TMediaLayout extends MediaView, T, DataContext extends VideoDataContext> extends BaseVideoPlayer<T, DataContext> {

    protected TMediaLayout mediaLayout;
    private WeakReference<Context> mContextRef;
    protected ViewGroup mRootView;

    public BasePresenter(Class<DataContext> contextClass) {
        super(contextClass);
    }

    /**
     * createLayout must assign mediaLayout, because the next step reads its video view; the
     * hide-controls event is sent only after the view is set.
     */
    public void attachView(Context context, ViewGroup parent) {
        mContextRef = new WeakReference<>(context);
        mRootView = parent;
        createLayout(context, mRootView);
        setVideoView(mediaLayout.getVideoView());
        onEvent(new GenericEvent(LayerEvent.TYPE_HIDE_CONTROLS));
    }

    /**
     * Creates the media layout inside the given parent.
     * @param context
     * @param parent
     */
    protected abstract void createLayout(Context context, ViewGroup parent);

    @Override
    public void setFullScreen(boolean fullScreen) {
        // The layout switches mode before the player's own full-screen handling runs.
        if (mediaLayout != null)
            mediaLayout.setFullScreen(fullScreen);
        super.setFullScreen(fullScreen);
    }

    public void setGroupVisible(ViewGroup parent, boolean visible) {
        if (mediaLayout != null)
            mediaLayout.setGroupVisible(parent, visible);
    }

    public void setLayoutSize(int width, int height) {
        if (mediaLayout != null)
            mediaLayout.setLayoutSize(width,height);
    }

    @Override
    public void releaseMedia() {
        super.releaseMedia();
        if (mediaLayout != null)
            mediaLayout.release();
    }

    @Override
    public void releaseIfNeeded(boolean doRelease) {
        // Player media is released in both cases; the layout is released only when doRelease is
        // true.
        super.releaseMedia();
        if (doRelease && mediaLayout != null)
            mediaLayout.release();
    }

    @Override
    public Context getContext() {
        // Returns null before attachView or once the context has been garbage-collected.
        return isContextValid()?mContextRef.get():null;
    }

    protected boolean isContextValid() {
        return mContextRef != null && mContextRef.get() != null;
    }
}
