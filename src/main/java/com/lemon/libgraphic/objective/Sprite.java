/*
 * An image node loaded from a file path, a pixel wrapper or an Android Bitmap. It implements Slice
 * with native width and height queries, so a Scissors can wrap it. The Bitmap path copies pixels
 * into a direct buffer before creating the native sprite. Guarded methods log an error and return
 * 0 or nothing once destroyed.
 */
package com.lemon.libgraphic.objective;

import android.graphics.Bitmap;
import android.util.Log;

import com.lemon.libgraphic.base.Slice;
import com.lemon.libgraphic.bridging.PixelsWrap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Sprite extends Object3D implements Slice {
    /**
     * Resolves to "Object3D", so this class's log lines use the base class tag.
     */
    private static final String TAG = Object3D.class.getSimpleName();

    public Sprite(String filePath) {
        mNativeHandle = nativeCreateSprite(filePath);
    }

    public Sprite(PixelsWrap pixelsWrap) {
        mNativeHandle = nativeCreateSprite(pixelsWrap);
    }

    /**
     * Pixels are copied into a direct buffer sized by getByteCount. rewind sets the position back
     * to 0 so native code reads from the first byte; the cast to Buffer binds the call to
     * Buffer.rewind.
     */
    public Sprite(Bitmap srcBitmap) {
        ByteBuffer pixelsBuf = ByteBuffer.allocateDirect(srcBitmap.getByteCount());
        srcBitmap.copyPixelsToBuffer(pixelsBuf);
        ((Buffer) pixelsBuf).rewind();
        mNativeHandle = nativeCreateSprite(new PixelsWrap(pixelsBuf, srcBitmap.getWidth(), srcBitmap.getHeight()));
    }

    // implements of Slice     S
    @Override
    public void adaptiveLayoutType(int type) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " adaptiveLayoutType call on a destroyed object.");
            return;
        }

        nativeAdaptiveLayoutType(mNativeHandle, type);
    }

    /**
     * Returns the handle with no destroyed check, so it is 0 after destroy.
     */
    @Override
    public long getCroppedHandle() {
        return mNativeHandle;
    }

    /**
     * Queries native each time rather than caching a size.
     */
    @Override
    public int getWidth() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getWidth call on a destroyed object.");
            return 0;
        }
        return nativeGetWidth(mNativeHandle);
    }

    @Override
    public int getHeight() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getHeight call on a destroyed object.");
            return 0;
        }
        return nativeGetHeight(mNativeHandle);
    }

    /**
     * Logs each anchor at info level before forwarding it.
     */
    @Override
    public void setAnchor(float x, float y) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " setAnchor call on a destroyed object.");
            return;
        }

        Log.i(TAG, "setAnchor x:" + x + ", y:" + y);
        nativeSetAnchor(mNativeHandle, x, y);
    }
    // implements of Slice     E

    // =========================================================================
    // native methods
    private native long nativeCreateSprite(String filePath);

    private native long nativeCreateSprite(PixelsWrap pixels);

    private native int nativeGetWidth(long handle);

    private native int nativeGetHeight(long handle);

    private native void nativeSetAnchor(long handle, float x, float y);

    private native void nativeAdaptiveLayoutType(long handle, int type);
}
