/*
 * Wraps a native scene-graph node behind a long handle and mirrors its child list on the Java
 * side. Each transform, lifecycle and child operation forwards the handle to a native method.
 * Nearly all of them first check the handle and, once it is 0, log and return early with false,
 * null or nothing. destroy releases the native object and zeroes the handle, which turns every
 * later guarded call into a logged no-op. Subclasses set their own native handle after this
 * constructor runs and reuse the methods here.
 */
package com.lemon.libgraphic.objective;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Object3D {
    protected static final String TAG = "Object3D";

    /**
     * Passed as the fourth component of the setPosition, setRotation and setScale native calls,
     * since the Java setters take only x, y and z.
     */
    public static final float KEEP = Float.MAX_VALUE;

    /**
     * Java-side mirror of the children, kept in the order of the add and remove calls sent to
     * native code; index-based removeChild and getChild depend on both sides matching.
     */
    protected List<Object3D> mChildren;
    /**
     * Zero marks a destroyed or never-created native object, and the guard in each method compares
     * against it.
     */
    protected long mNativeHandle;
    /**
     * Cached flag that starts true; getVisible reads it rather than asking native code.
     */
    protected boolean mVisible;

    /**
     * Subclass constructors run this first and then set mNativeHandle from their own factory, so
     * the generic native object is created only for a plain Object3D.
     */
    public Object3D() {
        mChildren = new ArrayList<>();
        if (getClass() == Object3D.class) mNativeHandle = nativeCreateObject3D();
        mVisible = true;
    }

    public void setPosition(float x, float y, float z) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " setPosition call on a destroyed object.");
            return;
        }
        nativeSetPosition(mNativeHandle, x, y, z, KEEP);
    }

    /**
     * The caller supplies an array of at least three floats, which is passed to the native getter;
     * a null or shorter array is logged and left untouched.
     */
    public void getPosition(float[] position) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getPosition call on a destroyed object.");
            return;
        }

        if (position == null || position.length < 3) {
            Log.e(TAG, getClass().getSimpleName() + " getPosition argument illegal.");
            return;
        }

        nativeGetPosition(mNativeHandle, position);
    }

    public void setRotation(float x, float y, float z) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " setRotation call on a destroyed object.");
            return;
        }
        nativeSetRotation(mNativeHandle, x, y, z, KEEP);
    }

    public void getRotation(float[] rotation) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getRotation call on a destroyed object.");
            return;
        }

        if (rotation == null || rotation.length < 3) {
            Log.e(TAG, getClass().getSimpleName() + " getRotation argument illegal.");
            return;
        }

        nativeGetRotation(mNativeHandle, rotation);
    }

    public void setScale(float x, float y, float z) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " setScale call on a destroyed object.");
            return;
        }
        nativeSetScale(mNativeHandle, x, y, z, KEEP);
    }

    public void getScale(float[] scale) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getScale call on a destroyed object.");
            return;
        }

        if (scale == null || scale.length < 3) {
            Log.e(TAG, getClass().getSimpleName() + " getScale argument illegal.");
            return;
        }

        nativeGetScale(mNativeHandle, scale);
    }

    /**
     * Appends to the Java list before telling native code. ArrayList.add always returns true, so
     * the result is false only when either handle is 0. Adding the same child twice stores it
     * twice, and a null o throws NullPointerException at the handle check.
     */
    public boolean addChild(Object3D o) {
        if (mNativeHandle == 0 || o.mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " addChild call on a destroyed object.");
            return false;
        }
        boolean ret = mChildren.add(o);
        nativeAddChild(mNativeHandle, o.mNativeHandle);
        return ret;
    }

    /**
     * Removes the first matching entry from the Java list and returns whether one was found, while
     * the native removal by handle is sent in either case.
     */
    public boolean removeChild(Object3D o) {
        if (mNativeHandle == 0 || o.mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " removeChild call on a destroyed object.");
            return false;
        }

        boolean ret = mChildren.remove(o);
        nativeRemoveChild(mNativeHandle, o.mNativeHandle);
        return ret;
    }

    public Object3D removeChild(int idx) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " removeChild call on a destroyed object.");
            return null;
        }
        if (idx < 0 || idx >= mChildren.size()) {
            Log.e(TAG, getClass().getSimpleName() + " removeChild argument crossing.");
            return null;
        }
        Object3D o = mChildren.remove(idx);
        // idx is an int, so this resolves to the native overload that takes an index rather than a
        // child handle; it relies on the native child order matching mChildren.
        nativeRemoveChild(mNativeHandle, idx);
        return o;
    }

    public Object3D getChild(int idx) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getChild call on a destroyed object.");
            return null;
        }
        // Valid indices run from 0 to size minus 1, so with three children an idx of 3 logs and
        // yields null.
        if (idx < 0 || idx >= mChildren.size()) {
            Log.e(TAG, getClass().getSimpleName() + " getChild argument crossing.");
            return null;
        }

        return mChildren.get(idx);
    }

    public void init() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " init call on a destroyed object.");
            return;
        }
        nativeInit(mNativeHandle);
    }

    public void uninit() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " uninit call on a destroyed object.");
            return;
        }
        nativeUninit(mNativeHandle);
    }

    public void surfaceResize(int width, int height) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " surfaceResize call on a destroyed object.");
            return;
        }
        nativeSurfaceResize(mNativeHandle, width, height);
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        // The flag is stored before the native call, so getVisible returns the requested value.
        nativeSetVisible(mNativeHandle, mVisible);
    }

    public boolean getVisible() {
        return mVisible;
    }

    public void destroy() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " destroy call on a destroyed object.");
            return;
        }

        nativeDestroy(mNativeHandle);
        // Zeroing the handle after the native release makes a second destroy, and every other
        // guarded call, log and return instead of reaching the released native object.
        mNativeHandle = 0;
    }

    public void applyMatrix(float[] m4) {

        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " applyMatrix call on destroyed object.");
            return;
        }
        nativeApplyMatrix(mNativeHandle, m4);
    }

    private native long nativeCreateObject3D();

    private native void nativeDestroy(long handler);

    private native void nativeInit(long handler);

    private native void nativeUninit(long handler);

    private native void nativeSetVisible(long handler, boolean flag);

    private native void nativeSetPosition(long handler, float x, float y, float z, float w);

    private native void nativeGetPosition(long handler, float[] position);

    private native void nativeSetRotation(long handler, float x, float y, float z, float w);

    private native void nativeGetRotation(long handler, float[] rotation);

    private native void nativeSetScale(long handler, float x, float y, float z, float w);

    private native void nativeGetScale(long handler, float[] scale);

    private native void nativeSurfaceResize(long handler, int width, int height);

    private native void nativeAddChild(long handler, long child);

    private native void nativeRemoveChild(long handler, long child);

    private native void nativeRemoveChild(long handler, int index);

    private native void nativeApplyMatrix(long handle, float[] m4);
}
