/*
 * Shows a bitmap that the user can pinch-zoom, double-tap zoom and drag, with all placement held
 * in one Matrix that onDraw installs into the ImageView. reset works out a base scale that fits
 * the bitmap and centres it, and if the view has no size yet it sets needReset so the next onDraw
 * runs it again. Touch events go first to a GestureDetector for taps, then to a
 * ScaleGestureDetector for pinches, then to the drag code. Pinches and animation steps call
 * fitTranslation and drags call clampEdges, so the image stays against the view edges or centred.
 * getScale reads the matrix's x scale, which every zoom rule compares against baseScale and
 * MAX_SCALE.
 */
package com.garreza.plus.gallery.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.garreza.sweet.sdk.utils.Logger2;

public class GalleryZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    private static final String TAG = "GalleryZoomImageView";
    // used to save image matrix values
    private final float[] matrixValues = new float[9];
    /**
     * Upper scale limit for pinch zoom; a double tap multiplies it by baseScale when baseScale is
     * above 1.
     */
    public static final float MAX_SCALE = 4.0f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    /**
     * Milliseconds between zoom animation steps.
     */
    private static final int ANIMATION_FRAME_DELAY = 16;

    protected Bitmap mBitmap;
    /**
     * Set when reset ran before there was a bitmap or a laid-out view; onDraw then runs reset
     * again.
     */
    private boolean needReset;

    // scale that fits the bitmap into the view
    private float baseScale = 1f;

    private ScaleGestureDetector mScaleGestureDetector = null;
    private GestureDetector gestureDetector;
    /**
     * Every scale and translate is posted onto this matrix, and onDraw applies it on each draw.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Both flags are set on each drag step in onTouch; clampEdges only pulls the image back along
     * an axis where the image is at least as large as the view.
     */
    private boolean allowVerticalTranslate = true;
    private boolean allowHorizontalTranslate = true;

    // touch handling fields
    private boolean isDragging;
    /**
     * Pointer count of the previous event; a change restarts the drag origin so the averaged
     * centre does not jump when a finger is added or lifted.
     */
    private int lastPointerCount;
    private float lastX, mLastY;

    // animation
    private boolean isAnimating;

    // click handle
    private OnClickListener mClickListener;

    public GalleryZoomImageView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the ImageView draw with the matrix from setImageMatrix instead
        // of fitting the image itself.
        super.setScaleType(ImageView.ScaleType.MATRIX);

        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // A single tap is confirmed only after the double-tap window passes, so it
                        // never fires as part of a double tap; with no listener the event falls
                        // through to onTouch.
                        if (mClickListener != null) {
                            mClickListener.onClick(GalleryZoomImageView.this);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent event) {
                        // Double taps are ignored while a ZoomAnimation runs, so two animations
                        // never post onto the same matrix.
                        if (isAnimating) {
                            return true;
                        }
                        float x = event.getX();
                        float y = event.getY();
                        float targetScale = DOUBLE_TAP_SCALE;
                        float maxScale = MAX_SCALE;
                        Logger2.d(TAG,getScale() + " , " + baseScale);
                        // When the fit scale already enlarges the bitmap both levels are relative
                        // to it: baseScale 1.5 gives targets 3 and 6.
                        if(baseScale > 1f){
                            targetScale *= baseScale;
                            maxScale *= baseScale;
                        }
                        // Cycles through three levels: below the target zooms to it, between
                        // target and max zooms to max, otherwise back to baseScale. With baseScale
                        // 0.5, scale 0.5 goes to 2, 2 goes to 4, and 4 goes back to 0.5.
                        if (getScale() < targetScale) {
                            targetScale = targetScale;
                        } else if (getScale() >= targetScale && getScale() < maxScale) {
                            targetScale = maxScale;
                        } else {
                            targetScale = baseScale;
                        }
                        // The animation zooms about the tapped point, and its last frame clears
                        // isAnimating.
                        postDelayed(new ZoomAnimation(targetScale, x, y),
                                ANIMATION_FRAME_DELAY);
                        isAnimating = true;
                        return true;
                    }
                });

        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        this.setOnTouchListener(this);
    }

    public GalleryZoomImageView(Context context) {
        this(context, null);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // reset runs with mBitmap already set; if the view is not laid out yet it only sets
        // needReset.
        reset();
        setImageBitmap(bitmap);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Finishes a reset that waited for the view to get a size; reapplying the matrix on every
        // draw makes any change to imageMatrix visible after invalidate.
        if (needReset) {
            reset();
        }
        setImageMatrix(imageMatrix);
        super.onDraw(canvas);
    }

    public void uninit() {
        setImageBitmap(null);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();

        if (getDrawable() == null) {
            return true;
        }

        // Acts only when zooming in below MAX_SCALE or out above baseScale, then clamps the factor
        // so the result stays within baseScale..MAX_SCALE: at scale 3.8 a factor of 1.2 becomes 4
        // / 3.8 ≈ 1.053.
        if ((scale < MAX_SCALE && scaleFactor > 1.0f)
                || (scale > baseScale && scaleFactor < 1.0f)) {
            if (scaleFactor * scale < baseScale) {
                scaleFactor = baseScale / scale;
            }

            if (scaleFactor * scale > MAX_SCALE) {
                scaleFactor = MAX_SCALE / scale;
            }

            // Scaling about the focus point keeps the content under the fingers in place;
            // fitTranslation then removes any gap this opened.
            imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            fitTranslation();
            invalidate();
        }

        // Returning true tells the detector the factor was used, so the next factor is measured
        // from the current finger span.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    /**
     * Builds one translation per axis: if the image is at least as large as the view it closes a
     * gap at an edge, otherwise it centres the image. For view width 1000 and an image from 100 to
     * 700, deltaX = 500 - 700 + 300 = 100, moving it to 200..800.
     */
    private void fitTranslation() {
        RectF rect = getMatrixRectF();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float deltaX = 0, deltaY = 0;

        if (rect.width() >= viewWidth) {
            if (rect.left > 0) {
                deltaX = -rect.left;
            }
            if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        if (rect.height() >= viewHeight) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            }
            if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }
        if (rect.width() < viewWidth) {
            deltaX = viewWidth * 0.5f - rect.right + 0.5f * rect.width();
        }
        if (rect.height() < viewHeight) {
            deltaY = viewHeight * 0.5f - rect.bottom + 0.5f * rect.height();
        }
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Maps the drawable's intrinsic bounds through imageMatrix to get the image's on-screen
     * rectangle; with no drawable it returns an empty rect with zero width and height.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = imageMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * Scales by a fixed factor each frame about (x, y) until it reaches or passes targetScale,
     * then corrects the overshoot exactly; the direction is chosen once, from the scale at
     * construction.
     */
    private class ZoomAnimation implements Runnable {
        static final float ZOOM_IN_FACTOR = 1.07f;
        static final float ZOOM_OUT_FACTOR = 0.93f;

        private float targetScale;
        private float x;
        private float y;
        private float stepFactor;

        public ZoomAnimation(float targetZoom, float x, float y) {
            this.targetScale = targetZoom;
            this.x = x;
            this.y = y;
            if (getScale() < this.targetScale) {
                stepFactor = ZOOM_IN_FACTOR;
            } else {
                stepFactor = ZOOM_OUT_FACTOR;
            }
        }

        @Override
        public void run() {
            imageMatrix.postScale(stepFactor, stepFactor, x, y);
            fitTranslation();
            float currentScale = getScale();

            // Keeps going while still short of the target in the chosen direction; from 1 to 2 at
            // 1.07 per step this takes 11 frames, since 1.07^10 ≈ 1.967 and 1.07^11 ≈ 2.105.
            if ((stepFactor > 1f && currentScale < targetScale)
                    || (stepFactor < 1f && targetScale < currentScale)) {
                postDelayed(this, ANIMATION_FRAME_DELAY);
            } else {
                // The ratio lands exactly on targetScale, for example 2 / 2.105 ≈ 0.950.
                float scale = targetScale / currentScale;
                imageMatrix.postScale(scale, scale, x, y);
                fitTranslation();
                isAnimating = false;
            }

            invalidate();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events consumed by the tap detector skip scaling and dragging.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        mScaleGestureDetector.onTouchEvent(event);

        // get pointer count
        int pointerCount = event.getPointerCount();
        // get touch center
        float x = 0, y = 0;
        // Dragging follows the average of all pointer positions, so a two-finger pan moves the
        // image by the motion of their midpoint.
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;

        // reset if we change a finger
        if (pointerCount != lastPointerCount) {
            isDragging = false;
            lastX = x;
            mLastY = y;
        }
        lastPointerCount = pointerCount;
        RectF rect = getMatrixRectF();

        // getAction is not masked, so secondary pointer down and up events go to default; the
        // pointer-count check above covers those changes.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the image overflows the view, the parent is asked not to take over this
                // gesture.
                if (rect.width() > getWidth() || rect.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Makes the next gesture start with a fresh drag origin.
                lastPointerCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (rect.width() > getWidth() || rect.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                float deltaX = x - lastX;
                float deltaY = y - mLastY;
                if (!isDragging) {
                    isDragging = hasMoved(deltaX, deltaY);
                    if (!isDragging) {
                        // Keeps the start point, so slow moves add up until they pass the slop.
                        break;
                    }
                }

                if (isDragging) {
                    if (getDrawable() != null) {
                        // allowParentInterceptOnEdge
                        if (getMatrixRectF().left >= 0 && deltaX > 0) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        if (getMatrixRectF().right <= getWidth() && deltaX < 0) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        allowVerticalTranslate = true;
                        allowHorizontalTranslate = true;

                        float moveX = deltaX, moveY = deltaY;
                        // An axis where the image is smaller than the view is neither panned nor
                        // clamped, so it stays where fitTranslation or reset put it.
                        if (rect.width() < getWidth()) {
                            moveX = 0f;
                            allowHorizontalTranslate = false;
                        }
                        if (rect.height() < getHeight()) {
                            moveY = 0f;
                            allowVerticalTranslate = false;
                        }
                        imageMatrix.postTranslate(moveX, moveY);
                        clampEdges();
                        invalidate();
                    }
                }
                lastX = x;
                mLastY = y;
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Reads only MSCALE_X; every scale in this class uses equal x and y factors, so this value
     * holds for both axes.
     */
    public final float getScale() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }


    /**
     * Starts from identity, centres the bitmap at its own size, then scales about the view centre,
     * so the result is centred at baseScale.
     */
    public void reset() {
        imageMatrix.reset();
        int viewW = getWidth();
        int viewH = getHeight();
        if (mBitmap == null || viewW == 0 || viewH == 0) {
            needReset = true;
            return;
        }
        needReset = false;
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();

        float scale = 1f;
        // Bitmaps under half the view in both sides get a fixed 1.5. One larger than the view in
        // any side, or smaller in both, gets min(viewW / w, viewH / h), so 2000×1000 in a
        // 1000×1000 view gives 0.5. Any other bitmap keeps 1.
        if (bitmapWidth < viewW / 2 && bitmapHeight < viewH / 2) { // too small, zoom in.
            scale = 1.5f;
        } else if (bitmapWidth > viewW || bitmapHeight > viewH
                || (bitmapWidth < viewW && bitmapHeight < viewH)) { // too big => zoom out || too small -> zoom in
            scale = Math.min(viewW * 1.0f / bitmapWidth, viewH * 1.0f
                    / bitmapHeight);
        }

        baseScale = scale;
        Logger2.d(TAG,"initScale = " + baseScale);
        // (viewW - bitmapWidth) / 2 is integer division, so an odd difference rounds toward zero.
        imageMatrix.postTranslate((viewW - bitmapWidth) / 2, (viewH - bitmapHeight) / 2);
        imageMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
    }

    /**
     * Unlike fitTranslation it never centres; it only pulls an edge back to the view edge on axes
     * the current drag allowed.
     */
    private void clampEdges() {
        RectF rect = getMatrixRectF();
        float deltaX = 0, deltaY = 0;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // pull the image back to the view edges along the allowed axes
        if (rect.top > 0 && allowVerticalTranslate) {
            deltaY = -rect.top;
        }
        if (rect.bottom < viewHeight && allowVerticalTranslate) {
            deltaY = viewHeight - rect.bottom;
        }
        if (rect.left > 0 && allowHorizontalTranslate) {
            deltaX = -rect.left;
        }
        if (rect.right < viewWidth && allowHorizontalTranslate) {
            deltaX = viewWidth - rect.right;
        }
        imageMatrix.postTranslate(deltaX, deltaY);
    }


    /**
     * Compares the straight-line distance from the drag origin with the system touch slop.
     */
    private boolean hasMoved(float deltaX, float deltaY) {
        return Math.sqrt((deltaX * deltaX) + (deltaY * deltaY))
                >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is kept here instead of passed to View; because onTouch always returns
        // true, clicks come only from onSingleTapConfirmed.
        mClickListener = l;
    }

}
