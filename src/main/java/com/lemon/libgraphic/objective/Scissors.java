/*
 * Crops a source Slice: the native scissors object is built from the source's cropped handle, and
 * a Java Rect tracks the current crop zone so width and height are answered without native calls.
 * Scissors is itself a Slice whose getCroppedHandle returns its own handle, so one instance can
 * serve as the source of another. crop checks the zone against the source size, updates the Rect
 * and forwards x, y, w and h. The Exporter methods pass the receiver to a single native export
 * method.
 */
package com.lemon.libgraphic.objective;

import android.graphics.Rect;
import android.util.Log;

import com.lemon.libgraphic.base.Slice;
import com.lemon.libgraphic.bridging.BitmapReceiver;
import com.lemon.libgraphic.bridging.Exporter;
import com.lemon.libgraphic.bridging.PixelsByteArrayReceiver;
import com.lemon.libgraphic.bridging.PixelsByteBufferReceiver;

public class Scissors extends Object3D implements Slice, Exporter {
    protected static final String TAG = "Scissors";

    private Slice mCropped;
    private Rect mCropZone;

    public Scissors(Slice cropped) {
        // super() has already run, and because getClass() is not Object3D no generic native node
        // was made, so the handle comes only from this factory. A destroyed Scissors given as the
        // source supplies a cropped handle of 0 here.
        mNativeHandle = nativeCreateScissors(cropped.getCroppedHandle());
        mCropped = cropped;
        // The zone starts as the whole source, so getWidth and getHeight match the source until
        // crop is called.
        mCropZone = new Rect(0, 0, cropped.getWidth(), cropped.getHeight());
    }

    /**
     * For a 100 by 50 source, crop(10, 5, 90, 45) passes and sets the zone to left 10, top 5,
     * right 100, bottom 50, giving a width of 90. A w of 91 would run past the right edge and is
     * rejected with no change.
     */
    public void crop(int x, int y, int w, int h) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " crop call on a destroyed object.");
            return;
        }

        // The origin must lie inside the source and the zone must end within the source bounds.
        if (x < 0 || x >= mCropped.getWidth()
                || y < 0 || y >= mCropped.getHeight()
                || w <= 0 || w > mCropped.getWidth() - x
                || h <= 0 || h > mCropped.getHeight() - y) {
            Log.e(TAG, getClass().getSimpleName() + "crop Illegal parameter.");
            return;
        }

        // Rect.set takes left, top, right and bottom, so the right and bottom edges are x + w and y + h.
        mCropZone.set(x, y, x + w, y + h);
        // Native code receives the width and height, not the right and bottom edges that the Rect
        // stores.
        nativeCrop(mNativeHandle, x, y, w, h);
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

    @Override
    public long getCroppedHandle() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getCroppedHandle call on a destroyed object.");
            return 0;
        }
        return mNativeHandle;
    }

    @Override
    public int getWidth() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getWidth call on a destroyed object.");
            return 0;
        }
        // This is the size that another Scissors built on this one checks its own crops against,
        // rather than the original source size.
        return mCropZone.width();
    }

    @Override
    public int getHeight() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getHeight call on a destroyed object.");
            return 0;
        }
        return mCropZone.height();
    }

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

    // implements of Exporter  S
    @Override
    public void doExport(PixelsByteArrayReceiver listener) {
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
        // True means only that the receiver was handed to native code; false comes solely from a
        // destroyed object.
        return true;
    }
    // implements of Exporter  E

    // native methods          S
    private native long nativeCreateScissors(long croppedHandle);

    private native void nativeSetAnchor(long handle, float x, float y);

    private native void nativeCrop(long handle, int x, int y, int w, int h);

    private native void nativeAdaptiveLayoutType(long handle, int type);

    private native void nativeDoExport(long handle, Object listener);
    // native methods          E
}
