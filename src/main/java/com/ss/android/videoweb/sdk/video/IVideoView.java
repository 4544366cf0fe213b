/*
 * Declares what a player can ask of its display view: context, sizing, surface access and release,
 * loading and toolbar visibility, progress, completion and back presses.
 */
package com.ss.android.videoweb.sdk.video;

import android.content.Context;
import android.view.Surface;

public interface IVideoView {

    Context getApplicationContext();

    void setSize(int videoWidth, int videoHeight);

    void setVideoViewCallback(IVideoViewCallback videoViewCallback);

    void setSurfaceViewVisibility(int visibility);

    int getVideoHeight();

    void dismissLoading();

    void releaseSurface(boolean cleanSurface);

    Surface getSurface();

    void showLoading();

    void updateProgress(int currentPosition, int duration);

    void dismissToolBar();

    void onVideoComplete();

    boolean onBackPress();
}
