/*
 * Lets the user drag, pinch-zoom and rotate a bitmap drawn through the TouchImageView matrices,
 * and offers helpers that place the bitmap centered on screen, at a start position above a bottom
 * margin, or at a given vertical offset. Each change is written to imageMatrix, with gestures
 * rebuilding it from savedMatrix, is copied into drawMatrix, and is followed by invalidate.
 * setStartLocation also records in distanceX and distanceY how far it moved the image.
 */
package com.garreza.plus.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.storage.KeyValueStore;

public class TextTouchView extends TouchImageView {
    float distanceX = 0;
    float distanceY = 0;

    public TextTouchView(Context context) {
        super(context);
        init();
    }

    public TextTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        edgeRatio = 0.6F;
    }

    public float getDistanceX() {
        return distanceX;
    }

    public float getDistanceY() {
        return distanceY;
    }

    public void setUpLayoutHeight(int height) {
        boundHeight = height;
    }

    /**
     * 用来控制调成适应屏幕的图片位置
     */
    public void centerImage() {
        // For example, with a screen width of 1080, a bitmap of 600 by 400, boundHeight 1600 and
        // the 0.75 ratio, the margin is 240 and marginTop is 1200 - 200 = 1000.
        float ratio = boundHeight == defaultBoundHeight ? 0.75F : 0.618F;
        int margin = ScreenUtils.dpToPx(16.0F);
        int imageHeight = 0;
        if (mBitmap != null) {
            margin = (ScreenUtils.getCachedScreenWidth() - mBitmap.getWidth()) / 2;
            imageHeight = mBitmap.getHeight();
        }
        int marginTop = (int) (boundHeight * ratio - imageHeight / 2);
        drawMatrix = new Matrix();
        // setTranslate discards any earlier scale or rotation, leaving a pure translation.
        imageMatrix.setTranslate(margin, marginTop);
        drawMatrix.set(imageMatrix);
        invalidate();
    }

    public void setStartLocation(int bottomMargin) {
        float startX = ScreenUtils.dpToPx(16.0F);
        int imeH = KeyValueStore.getInstance().getInt(20003, 0);
        // imeH is read from KeyValueStore key 20003 and defaults to 0.
        float startY = ScreenUtils.getCachedScreenHeight() - imeH - getBitmapHeight() - bottomMargin;
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // These expressions map the point (0,0) through the matrix, which gives the current
        // position of the bitmap origin.
        float translateX = values[Matrix.MSCALE_X] * 0 + values[Matrix.MSKEW_X] * 0 + values[Matrix.MTRANS_X];
        float translateY = values[Matrix.MSKEW_Y] * 0 + values[Matrix.MSCALE_Y] * 0 + values[Matrix.MTRANS_Y];
        // Records the offset from the start position. For example, an origin at (200, 900) and a
        // start at (48, 1000) give (152, -100).
        distanceX = translateX - startX;
        distanceY = translateY - startY;
        // A post-translation keeps the current scale and rotation and moves only the origin.
        imageMatrix.postTranslate(startX - translateX, startY - translateY);
        drawMatrix.set(imageMatrix);
        invalidate();
    }

    public void setLocation(float startY) {
        // mBitmap must not be null here. The bitmap is centered using the inherited screenWidth,
        // and any earlier transform is replaced.
        float marginLeft = Math.abs(screenWidth - mBitmap.getWidth()) / 2F;
        imageMatrix.setTranslate(marginLeft, startY);
        drawMatrix.set(imageMatrix);
        invalidate();
    }

    // mode: 1 = drag, 2 = zoom and rotate
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes every event on while touch is disabled.
        if (!touchable) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = 1;
                lastX = event.getX();
                lastY = event.getY();
                savedMatrix.set(drawMatrix);
                // Returning false on ACTION_DOWN outside the image stops this view from receiving
                // the rest of the gesture.
                if (!containsPoint(event.getX(), event.getY())) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = 2;
                lastX = event.getX(0);
                lastY = event.getY(0);
                // The pinch distance at the moment the second finger goes down is stored in
                // currentScale as the baseline for the zoom ratio.
                currentScale = getPinchDistance(event);
                startRotation = getRotationAngle(event);
                savedMatrix.set(drawMatrix);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isOutOfBounds(lastX, lastY, event.getX(0), event.getY(0))) {
                    return false;
                }
                if (mode == 2) {
                    lastPoint.set(event.getX(0), event.getY(0));
                    // Each move starts again from the matrix saved at pointer-down, so changes do
                    // not pile up. For example, a baseline of 200px and a current distance of
                    // 300px give a scale of 1.5, applied around the first pointer.
                    imageMatrix.set(savedMatrix);
                    float rotate = getRotationAngle(event) - startRotation;
                    // 计算缩放比例
                    float pinchDistance = getPinchDistance(event);

                    float scale = pinchDistance / currentScale;
                    imageMatrix.postTranslate(event.getX(0) - lastX, event.getY(0) - lastY);
                    imageMatrix.postScale(scale, scale, lastPoint.x, lastPoint.y);
                    imageMatrix.postRotate(rotate, lastPoint.x, lastPoint.y);
                    drawMatrix.set(imageMatrix);
                    invalidate();
                } else if (mode == 1) {
                    imageMatrix.set(savedMatrix);
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    // The inherited dragging flag is updated on each drag step from
                    // isScaleOutOfRange.
                    dragging = isScaleOutOfRange();
                    drawMatrix.set(imageMatrix);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // onImageClick fires on every up event, including when a second finger lifts.
                if (touchListener != null) {
                    touchListener.onImageClick();
                }
                // A tap is a single-finger gesture that ends less than 2dp from its start on both
                // axes, inside the image; it reports onStateChanged(0).
                if (mode == 1 && Math.abs(event.getX() - lastX) < ScreenUtils.dpToPx(2.0F)
                        && Math.abs(event.getY() - lastY) < ScreenUtils.dpToPx(2.0F)) {
                    if (containsPoint(event.getX(), event.getY())) {
                        if (touchListener != null) {
                            touchListener.onStateChanged(0);
                        }
                    }
                }
                // Also reset when a second finger lifts, so moves by the remaining finger are
                // ignored until a new ACTION_DOWN.
                mode = 0;
                break;
        }

        return true;
    }
}
