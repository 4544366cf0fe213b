/*
 * An image node made from an atlas path, a pixel wrapper or an Android Bitmap. It reports frame
 * and pixel sizes, hands out idle and occupied frames, accepts a decorator and exports its content
 * to receivers. Because it implements Slice and returns its own handle, another object such as
 * Scissors can wrap it. Each guarded method checks for a destroyed handle, logs an error and
 * returns 0, null, false or -1, depending on its type.
 */
package com.lemon.libgraphic.objective;

import android.graphics.Bitmap;
import android.util.Log;

import com.lemon.libgraphic.base.Frame;
import com.lemon.libgraphic.base.Slice;
import com.lemon.libgraphic.bridging.BitmapReceiver;
import com.lemon.libgraphic.bridging.Exporter;
import com.lemon.libgraphic.bridging.PixelsByteArrayReceiver;
import com.lemon.libgraphic.bridging.PixelsByteBufferReceiver;
import com.lemon.libgraphic.bridging.PixelsWrap;
import com.lemon.libgraphic.decorator.Decorator;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Picture extends Object3D implements Slice, Exporter {
    protected static final String TAG = "Picture";

    /**
     * Object3D's constructor runs first; this then replaces the handle with a native picture.
     */
    public Picture(String atlasPath) {
        mNativeHandle = nativeCreatePicture(atlasPath);
    }

    public Picture(PixelsWrap pixelsWrap) {
        mNativeHandle = nativeCreatePicture(pixelsWrap);
    }

    /**
     * Copies the bitmap's pixels into a direct buffer of getByteCount bytes, for example 100x50 at
     * 4 bytes per pixel gives 20000. copyPixelsToBuffer leaves the position at the end, so rewind
     * returns it to 0 and native code reads from the first byte. Casting to Buffer makes the call
     * bind to Buffer.rewind rather than the covariant ByteBuffer override added in Java 9.
     */
    public Picture(Bitmap srcBitmap) {
        ByteBuffer pixelsBuf = ByteBuffer.allocateDirect(srcBitmap.getByteCount());
        srcBitmap.copyPixelsToBuffer(pixelsBuf);
        ((Buffer) pixelsBuf).rewind();
        mNativeHandle = nativeCreatePicture(new PixelsWrap(pixelsBuf, srcBitmap.getWidth(), srcBitmap.getHeight()));
    }

    /**
     * Same as the three-argument form with bGenerateNew false.
     */
    public void resize(int width, int height) {
        resize(width, height, false);
    }

    /**
     * A width or height of zero or less is rejected with a log entry, before any native call.
     */
    public void resize(int width, int height, boolean bGenerateNew) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " resize call on a destroyed object.");
            return;
        }

        if (width <= 0 || height <= 0) {
            Log.e(TAG, getClass().getSimpleName() + " resize argument width or height illegal.");
            return;
        }

        nativeResize(mNativeHandle, width, height, bGenerateNew);
    }

    /**
     * Frame size and pixel size come from separate native queries; both return 0 once the object
     * is destroyed.
     */
    public int getFrameWidth() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getWidth call on a destroyed object.");
            return 0;
        }

        return nativeGetFrameWidth(mNativeHandle);
    }

    public int getFrameHeight() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getHeight call on a destroyed object.");
            return 0;
        }
        return nativeGetFrameHeight(mNativeHandle);
    }

    public int getPixelsWidth() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getPixelsWidth call on a destroyed object.");
            return 0;
        }

        return nativeGetPixelsWidth(mNativeHandle);
    }

    public int getPixelsHeight() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getPixelsHeight call on a destroyed object.");
            return 0;
        }

        return nativeGetPixelsHeight(mNativeHandle);
    }


    // implements of Slice     S
    @Override
    public long getCroppedHandle() {
        // Returns the handle without a destroyed check, so after destroy it yields 0.
        return mNativeHandle;
    }

    @Override
    public int getWidth() {
        // For Slice users the width is the frame width, not the pixel width.
        return getFrameWidth();
    }

    @Override
    public int getHeight() {
        return getFrameHeight();
    }

    @Override
    public void setAnchor(float x, float y) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " setAnchor call on a destroyed object.");
            return;
        }

        nativeSetAnchor(mNativeHandle, x, y);
    }

    public Frame getIdleFrame() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getIdleFrame call on a destroyed object.");
            return null;
        }

        // Returns whatever Frame the native side gives back; it is null only when destroyed is
        // detected here.
        return nativeGetIdleFrame(mNativeHandle);

    }

    public Frame getOccupiedFrame() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getOccupiedFrame call on a destroyed object.");
            return null;
        }

        return nativeGetOccupiedFrame(mNativeHandle);

    }

    /**
     * Only passes the decorator to native; applyDecorator is the call that runs it.
     */
    public void setDecorator(Decorator decorator) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " setDecorator call on a destroyed object.");
            return;
        }

        nativeSetDecorator(mNativeHandle, decorator);
    }

    @Override
    public void adaptiveLayoutType(int type) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " adaptiveLayoutType call on a destroyed object.");
            return;
        }

        nativeAdaptiveLayoutType(mNativeHandle, type);
    }
    // implements of Slice     E

    // implements of Exporter  S
    @Override
    public void doExport(PixelsByteArrayReceiver listener) {
        // The result reaches the listener from native code; this method itself returns nothing.
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " doExport call on a destroyed object.");
            return;
        }

        nativeDoExport(mNativeHandle, listener);
    }

    @Override
    public void doExport(PixelsByteBufferReceiver listener) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " doExport call on a destroyed object.");
            return;
        }

        nativeDoExport(mNativeHandle, listener);
    }

    @Override
    public boolean doExport(BitmapReceiver listener) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " doExport call on a destroyed object.");
            return false;
        }

        nativeDoExport(mNativeHandle, listener);
        return true;
    }
    // implements of Exporter  E

    public void adjustRotation(int degrees) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " adjust rotation call on a destroyed object.");
            return;
        }
        nativeAdjustRotation(mNativeHandle, degrees);
    }

    /**
     * A null or recycled bitmap is ignored without a log, and this check runs before the destroyed
     * check.
     */
    public void updatePicture(Bitmap bitmap, int textureId) {
        if (bitmap == null || bitmap.isRecycled())
            return;

        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " updatePicture call on a destroyed object.");
            return;
        }
        nativeUpdatePicture(mNativeHandle, bitmap, textureId);
    }

    /**
     * A null wrapper is ignored silently; otherwise the pixels are sent to native to replace the
     * content.
     */
    public void updatePicture(PixelsWrap pixelsWrap) {
        if (null == pixelsWrap)
            return;

        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " updatePicture call on a destroyed object.");
            return;
        }
        nativeUpdatePictureByPixels(mNativeHandle, pixelsWrap);
    }

    public void updatePictureRect(float dr, float dt, float dw, float dh) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " updatePictureRect call on a destroyed object.");
            return;
        }
        nativeUpdatePictureRect(mNativeHandle, dr, dt, dw, dh);
    }

    /**
     * Returns -1 when destroyed; otherwise it returns the native result, with async passed through
     * unchanged.
     */
    public int applyDecorator(boolean async) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " applyDecorator call on a destroyed object.");
            return -1;
        }

        return nativeApplyDecorator(mNativeHandle, async);
    }


    // native methods          S
    private native void nativeResize(long handle, int width, int height, boolean bGenerateNew);

    private native long nativeCreatePicture(String atlasPath);

    private native long nativeCreatePicture(PixelsWrap pixelsWrap);

    private native void nativeSetAnchor(long handle, float anchorX, float anchorY);

    private native int nativeGetFrameWidth(long handle);

    private native int nativeGetFrameHeight(long handle);

    private native int nativeGetPixelsWidth(long handle);

    private native int nativeGetPixelsHeight(long handle);

    private native Frame nativeGetIdleFrame(long handle);

    private native Frame nativeGetOccupiedFrame(long handle);

    /**
     * Takes Object so that all three receiver types share one native entry point.
     */
    private native void nativeDoExport(long handle, Object listener);

    private native void nativeAdaptiveLayoutType(long handle, int type);

    private native void nativeSetDecorator(long handle, Decorator decorator);

    private native int nativeApplyDecorator(long handle, boolean bAsync);

    private native void nativeAdjustRotation(long handle, int rotation);

    private native void nativeUpdatePicture(long handle, Bitmap bitmap, int textureId);

    private native void nativeUpdatePictureByPixels(long handle, PixelsWrap pixelsWrap);

    private native void nativeUpdatePictureRect(long handle, float dx, float dy, float dwidth, float dheight);
    // native methods          E
}
