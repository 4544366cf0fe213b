/*
 * Renders the picture by handing all picture work to native methods, while Java keeps only the
 * gesture state from BaseRender. The constructor creates the native instance from the path. The GL
 * callbacks are forwarded, and onSurfaceChanged reads the picture's geometry back through a
 * PictureInfo filled by native code. Each frame passes the current scale and move before drawing.
 * Strokes, adjustments, export, undo and magnifier moves each map to one native call.
 */
package com.lemon.libgraphic;

import android.content.Context;

import com.lemon.libgraphic.bridging.BitmapReceiver;
import com.lemon.libgraphic.view.GraphicLayout;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * <code>CLASS</code> OpenGLES Render
 */
public class NativeExampleRender extends BaseRender {

    public NativeExampleRender(Context context, GraphicLayout graphicLayout, String picturePath) {
        super(context, graphicLayout);
        // Runs after the base constructor, so the gesture detectors and magnifier rects already
        // exist.
        onInstance(picturePath);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        onGLCreate();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // This resolves to the private two-argument native overload, not back into this method.
        onSurfaceChanged(width, height);

        /** 屏幕的宽度 */
        mSurfaceWidth = (float) width;
        /** 屏幕的高度 */
        mSurfaceHeight = (float) height;

        // Native code writes the picture's position, raw size and scale into this holder.
        PictureInfo info = new PictureInfo();
        getPictureInfo(info);
        /** 画面的原始位置和尺寸 */
        mOriginX = info.positionX;
        mOriginY = info.positionY;
        // The original size is scale times raw size: for example, 0.5 × 1000 px gives 500.
        mOriginWidth = info.scaleX * info.width;
        mOriginHeight = info.scaleY * info.height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The transform is sent first so the frame is drawn with the current gesture state.
        onPassTransformGesture(mScaleFactor, mMoveDistance.x, mMoveDistance.y);
        // Calls the no-argument native overload.
        this.onDrawFrame();
    }

    @Override
    public void destroy() {
        onDestroy();
    }

    @Override
    public void adjust(@DecorateType.Decorate int type, float level) {
        onAdjust(type, level);
    }

    @Override
    public void doExport(BitmapReceiver bitmapReceiver) {
        onDoExport(bitmapReceiver);
    }

    @Override
    public void onPassVector(float left, float top, float right, float bottom) {
        float radius = mRadius;
        // Same half-radius density as the Java renderer: 55 gives 27.5.
        float density = radius * 0.5f;
        onPassSlipGesture(radius, density, mIntensity, left, top, right, bottom);
    }

    @Override
    public void doGoBack() {
        goBack();
    }

    /**
     * 监听放大镜的移动
     *
     * @param show
     * @param touchedX 屏幕的绝对坐标
     * @param touchedY 屏幕的绝对坐标
     */
    @Override
    public void onSlip(boolean show, float touchedX, float touchedY) {
        aim(show, touchedX, touchedY);

        // When the finger enters the shown magnifier rect, the magnifier swaps sides and native
        // code moves it to the new rect's corner.
        if (show && mCurrentMagnifierRect.contains(touchedX, touchedY)) {
            if (mCurrentMagnifierRect == mLeftMagnifierRect) {
                mCurrentMagnifierRect = mRightMagnifierRect;
            } else {
                mCurrentMagnifierRect = mLeftMagnifierRect;
            }
            mCanvasPaintView.setMagnifierRect(mCurrentMagnifierRect);
            movePeek(mCurrentMagnifierRect.left, mCurrentMagnifierRect.top);
        }
    }

    private native void onInstance(String picturePath);

    private native void onGLCreate();

    private native void onSurfaceChanged(int width, int height);

    private native void onDrawFrame();

    private native void onDestroy();

    private native void onAdjust(@DecorateType.Decorate int type, float level);

    private native void onDoExport(BitmapReceiver bitmapReceiver);

    private native void onPassTransformGesture(float scaleFactor, float moveX, float moveY);

    private native void onPassSlipGesture(float radius, float density, float intensity, float left, float top, float right, float bottom);

    private native void aim(boolean show, float touchedX, float touchedY);

    private native void movePeek(float left, float top);

    private native void goBack();

    private native void getPictureInfo(PictureInfo pictureInfo);

    /**
     * Filled only by getPictureInfo; width and height are the picture size before scaling.
     */
    class PictureInfo {
        float positionX;
        float positionY;
        // 原始
        int width;
        int height;
        float scaleX;
        float scaleY;
    }
}
