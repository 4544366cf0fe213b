// Stand-in for the media SDK's TextureHolder (outside SDK, not served): the camera's preview SurfaceTexture.
// There is no GL context here, so the texture id is a plain number and no GL call is made.
package com.ss.android.medialib.camera;

import android.graphics.SurfaceTexture;

public class TextureHolder {
    private static int sNextId = 1;
    private SurfaceTexture mSurfaceTexture;
    private int mTextureId;

    public synchronized void onCreate() {
        if (mSurfaceTexture != null) return;
        mTextureId = sNextId++;
        mSurfaceTexture = new SurfaceTexture(mTextureId);
    }

    public synchronized void onDestroy() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mTextureId = 0;
    }

    public synchronized SurfaceTexture getSurfaceTexture() { return mSurfaceTexture; }

    public int getSurfaceTextureID() { return mTextureId; }

    public void updateTexImage() {
        if (mSurfaceTexture != null) mSurfaceTexture.updateTexImage();
    }

    public long getSurfaceTimeStamp() {
        return mSurfaceTexture == null ? 0 : mSurfaceTexture.getTimestamp();
    }
}
