package com.alvabex.common.videocore.core.mediaview.videoview;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * What a VideoView reports to its player: its surface coming and going, and the playback its
 * container asks to pause or resume.
 */
public interface VideoViewCallback {
    void surfaceCreated(SurfaceHolder surfaceHolder);

    void surfaceDestroyed(SurfaceHolder surfaceHolder);

    void onTextureViewCreated(SurfaceTexture surfaceTexture);

    void onTextureViewDestroyed(SurfaceTexture surfaceTexture);

    void pauseVideo();

    void startVideo();
}
