/*
 * Base for effect stages that each wrap one native object through a long handle set by the
 * subclass constructor. Stages form a singly linked chain via append, which is mirrored on the
 * native side. A handle of 0 marks a destroyed or never-created object. Every public method then
 * logs an error and skips its native call, and isSupported returns false.
 */
package com.lemon.libgraphic.decorator;

import android.util.Log;

public abstract class Decorator {
    private static final String TAG = Decorator.class.getSimpleName();
    /**
     * Native object pointer; 0 after destroy.
     */
    protected long mNativeHandle;
    /**
     * Java-side copy of the next link in the chain.
     */
    protected Decorator mNext = null;
    /**
     * Records the last value accepted by adjust.
     */
    protected float mProgress;

    //value 0-1
    public void adjust(float value) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " adjust call on a destroyed object.");
            return;
        }
        mProgress = value;
        nativeAdjust(mNativeHandle, value);
    }

    public boolean isSupported() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " isSupported call on a destroyed object.");
            return false;
        }
        return nativeIsSupported(mNativeHandle);
    }

    public void append(Decorator next) {
        // mNext is updated before the handle check, so even a destroyed stage records the link.
        mNext = next;
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " append call on a destroyed object.");
            return;
        }
        // A null next is sent as handle 0, ending the native chain at this stage.
        if (next == null) {
            nativeAppend(mNativeHandle, 0);
        } else {
            nativeAppend(mNativeHandle, next.mNativeHandle);
        }
    }

    public void initGL() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " initGL call on a destroyed object.");
            return;
        }
        nativeInitGL(mNativeHandle);
    }

    public void uninitGL() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " uninitGL call on a destroyed object.");
            return;
        }
        nativeUninitGL(mNativeHandle);
    }

    public void applyTransform(float[] matrix) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " applyTransform call on a destroyed object.");
            return;
        }
        nativeApplyTransform(mNativeHandle, matrix);
    }

    public void outputTransform(float[] matrix) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " outputTransform call on a destroyed object.");
            return;
        }
        nativeOutputTransform(mNativeHandle, matrix);
    }

    public void destroy() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " destroy call on a destroyed object.");
            return;
        }
        nativeDestroy(mNativeHandle);
        // Zeroing the handle makes any later call, including a second destroy, only log an error.
        mNativeHandle = 0;
    }

    private native void nativeAdjust(long ptr, float value);
    private native boolean nativeIsSupported(long ptr);
    private native void nativeAppend(long ptr, long next);
    private native void nativeInitGL(long ptr);
    private native void nativeUninitGL(long ptr);
    private native void nativeApplyTransform(long ptr, float[] matrix);
    private native void nativeOutputTransform(long ptr, float[] matrix);
    private native void nativeDestroy(long ptr);
}
