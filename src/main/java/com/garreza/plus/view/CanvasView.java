/*
 * A finger-drawing view that records each touch gesture as a stroke and paints finished strokes
 * onto an offscreen bitmap the size of the screen. In onTouchEvent, ACTION_DOWN builds a new Path,
 * Paint and Stroke, ACTION_MOVE extends the path with smoothed segments, and ACTION_UP commits the
 * stroke to the bitmap and the strokes list. onDraw shows that bitmap plus the path still being
 * drawn. undo rebuilds the bitmap by replaying every remaining stroke. The three listeners report
 * a long drag and the color of the newest stroke after each commit or undo.
 */
package com.garreza.plus.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.sweet.common.filestorage.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CanvasView extends View {
    /**
     * Color for strokes started after this point; each stroke copies it at ACTION_DOWN, so
     * changing it never recolors existing strokes.
     */
    int mColor = Color.parseColor("#ffffff");

    /**
     * Until setTouchAble(true) is called, onTouchEvent returns false and nothing is drawn.
     */
    boolean touchEnabled = false;
    /**
     * Only an ACTION_MOVE at least 200 ms after its down event clears this; the view itself never
     * sets it back to true.
     */
    public boolean holdPending = true;// the hold callback fires only once

    int mScreenWidth;
    int mScreenHeight;

    /**
     * Holds every committed stroke; the canvas field draws into it, and onDraw copies it to the
     * screen.
     */
    Bitmap mBitmap;
    Canvas canvas;

    Paint mPaint;
    Paint bitmapPaint;


    float circleRadius;
    int strokeWidth;

    /**
     * One dp in pixels: smaller moves add no segment, and a gesture that ends within this distance
     * of its start becomes a dot.
     */
    static final float touchTolerance = ScreenUtils.dpToPx(1f);

    /**
     * Last accepted touch point, used as the control point of the next curve segment.
     */
    float mX, mY;
    float mStartX, mStartY;
    float mEndX, mEndY;

    /**
     * Committed strokes in drawing order; undo drops the last one and replays the rest.
     */
    List<Stroke> strokes;
    /**
     * path and currentStroke exist only between ACTION_DOWN and ACTION_UP; endStroke sets path
     * back to null.
     */
    Path path;
    Stroke currentStroke;

    // callback
    DrawHoldListener drawHoldListener;
    ColorChangeListener colorChangeListener;
    UndoColorListener undoColorListener;


    public CanvasView(Context context) {
        this(context, null);
    }

    public CanvasView(Context c, AttributeSet attrs) {
        super(c, attrs);

        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        Activity activity = (Activity) c;
        if (activity != null) {
            mScreenHeight = ScreenUtils.getRealScreenHeightFromActivity(activity);
        }

        // Sized to the screen rather than to the view, so any touch inside the screen lands on the
        // bitmap.
        mBitmap = createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(mBitmap);

        circleRadius = ScreenUtils.dpToPx(4f);
        strokeWidth = ScreenUtils.dpToPx(6f);

        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        // This paint is replaced by a new one on every ACTION_DOWN.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFF000000);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(strokeWidth);

        strokes = new ArrayList<>();
    }

    public void setPaintColor(int color) {
        mColor = color;
    }

    public void setTouchAble(boolean able) {
        touchEnabled = able;
    }

    public List<Stroke> getDrawPath() {
        return strokes;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        // The committed bitmap goes first, so the live path is drawn on top of it.
        canvas.drawBitmap(mBitmap, 0, 0, bitmapPaint);

        if (path != null) {
            canvas.drawPath(path, mPaint);
        }
    }

    private void startStroke(float x, float y) {
        path.moveTo(x, y);
        mX = x;
        mY = y;

        // The start point is kept for the dot test in endStroke and as the dot's center.
        mStartX = x;
        mStartY = y;

        currentStroke.centerX = x;
        currentStroke.centerY = y;
    }

    private void moveStroke(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(mY - y);

        // Moves under the tolerance on both axes are dropped without updating mX and mY, so a slow
        // drag builds up until it passes one dp.
        if (dx >= touchTolerance || dy >= touchTolerance) {
            // Midpoint smoothing: with a previous point (10,10) and a new one (20,30), the curve
            // bends toward (10,10) and ends at (15,20).
            path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void endStroke() {
        // The end is the last accepted point, not the ACTION_UP coordinate.
        mEndX = mX;
        mEndY = mY;

        // a touch that barely moved is stored as a dot
        if (Math.abs(mStartX - mEndX) < touchTolerance && Math.abs(mStartY - mEndY) < touchTolerance) {
            currentStroke.type = Stroke.CIRCLE;
            // The style is switched on the stroke's own paint, so a replay in undo draws the same
            // filled dot.
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mStartX, mStartY, circleRadius, mPaint);
        } else {
            currentStroke.type = Stroke.PATH;
            mPaint.setStyle(Paint.Style.STROKE);
            // Joins the last curve midpoint to the last accepted point, so the line reaches where
            // the finger stopped.
            path.lineTo(mX, mY);
            canvas.drawPath(path, mPaint);
        }

        strokes.add(currentStroke);
        mPaint = null;
        // A null path hides the live preview in onDraw until the next ACTION_DOWN.
        path = null;
    }

    public void undo() {
        // The new blank bitmap replaces the old one even when there is nothing to undo.
        mBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(mBitmap);

        if (strokes != null && strokes.size() > 0) {
            strokes.remove(strokes.size() - 1);

            if (strokes != null && strokes.size() > 0) {
                // With strokes left, undoColorListener must be set, because it is called without a
                // null check.
                undoColorListener.onUndoColor(strokes.get(strokes.size() - 1).color);
            } else {
                undoColorListener.onUndoColor(Color.TRANSPARENT);
            }

            // Each remaining stroke is redrawn with its own paint, and dots use the shared
            // circleRadius.
            for (Stroke stroke : strokes) {
                if (stroke.type == Stroke.PATH) {
                    canvas.drawPath(stroke.path, stroke.paint);
                } else if (stroke.type == Stroke.CIRCLE) {
                    canvas.drawCircle(stroke.centerX, stroke.centerY, circleRadius, stroke.paint);
                }
            }
            invalidate();
        }
    }

    /**
     * Needs at least one stroke; on an empty list, get(-1) throws IndexOutOfBoundsException.
     */
    public int getLastColor() {
        return strokes.get(strokes.size() - 1).color;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false means the view receives no further events from this gesture.
        if (!touchEnabled) return false;

        float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                path = new Path();
                currentStroke = new Stroke();
                currentStroke.path = path;

                // Each stroke owns a new Paint, so later color changes do not touch strokes
                // already recorded.
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setColor(mColor);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setStrokeWidth(strokeWidth);

                currentStroke.paint = mPaint;
                currentStroke.color = mColor;

                startStroke(x, y);
                invalidate();

                // keep parent views from intercepting the drawing gesture
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveStroke(x, y);
                // drawHoldListener must be set before a drag can run past 200 ms.
                if (holdPending && event.getEventTime() - event.getDownTime() >= 200) {
                    drawHoldListener.onDrawHold();
                    holdPending = false;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                invalidate();
                // After endStroke, this reports the color of the stroke just committed.
                if (colorChangeListener != null) {
                    if (strokes.size() == 0) {
                        colorChangeListener.onColorChanged(Color.TRANSPARENT);
                    } else {
                        colorChangeListener.onColorChanged(strokes.get(strokes.size() - 1).color);
                    }
                }
                break;
        }

        return true;
    }

    /**
     * One recorded gesture: PATH strokes replay path with paint, and CIRCLE strokes replay a dot
     * at the center point.
     */
    private class Stroke {
        public static final int PATH = 0;
        public static final int CIRCLE = 1;

        public Path path;
        public Paint paint;
        public int type = PATH;
        public float centerX;
        public float centerY;
        public int color;
    }

    // To allocate Bitmap safely, retrying once after a GC if memory is not enough.
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.runFinalization();
            // The retry is outside the try block, so a second OutOfMemoryError reaches the caller.
            bitmap = Bitmap.createBitmap(width, height, config);
        }
        return bitmap;
    }

    public void setListeners(DrawHoldListener drawHoldListener, ColorChangeListener colorChangeListener, UndoColorListener undoColorListener) {
        this.drawHoldListener = drawHoldListener;
        this.colorChangeListener = colorChangeListener;
        this.undoColorListener = undoColorListener;
    }

    public interface DrawHoldListener {
        void onDrawHold();
    }

    public interface ColorChangeListener {
        void onColorChanged(int color);
    }

    public interface UndoColorListener {
        void onUndoColor(int color);
    }
}
