/*
 * Draws the feedback overlay for a one-finger drag. At touch-down it shows a dashed circle. Once a
 * move arrives at least SLIP_DURATION ms after the down, it draws a shaded circle at the start, an
 * arrow to the current point and a solid circle there. Touch events reach it through onTouch,
 * which the owner must call itself, and each event is reported to an OnSlipListener. setRadius
 * with animation shows a separate centred circle preview that fades out, and the next touch
 * cancels that fade at the following draw. onTouch, setRadius and onDraw coordinate only through
 * shared flags and points.
 */
package com.garreza.plus.liquify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.garreza.sweet.common.filestorage.ScreenUtils;

public class SlipMagnifierView extends View {
    private Paint mLinePaint;
    private Paint mMongolianLayerPaint;//mongolian layer 蒙层
    /**
     * This radius is used for every circle: the start, the end and the centred preview.
     */
    private float mRadius;
    private PointF mStartPoint;
    private PointF mEndPoint;
    private float mScaleFactor;
    private static final int strokeWidth = ScreenUtils.dpToPx(1.0F);
    private static final int dashLength = ScreenUtils.dpToPx(5.0F);
    private Paint mStartCyclePaint;
    private Paint mEndCyclePaint;
    private Paint mShowCyclePaint;
    private Paint arrowPaint;
    /**
     * Becomes true only when a move comes at least SLIP_DURATION ms after the down and no up,
     * cancel or second pointer has occurred since. It selects the full arrow drawing in onDraw.
     */
    private boolean mCanBeDraw;
    private long mDownTime;
    /**
     * Once set by an up, cancel or second pointer, later moves of that gesture cannot turn drawing
     * back on until the next down.
     */
    private boolean mCancelSlip;
    /**
     * Measured in milliseconds against System.currentTimeMillis().
     */
    private final long SLIP_DURATION = 100;
    private final long FADE_DURATION = 1000;
    private ValueAnimator mShowRadiuFadeAnimator = null;
    /**
     * Runs from 255 down to 0 under the fade animator, and 0 hides the centred preview.
     */
    private int mAlpha = 0;
    private boolean mTouchActive = true;
    /**
     * Stays true until the first full arrow has been drawn, so the dashed down-circle is never
     * shown before any slip has been drawn.
     */
    private boolean mFirstDraw = true;

    public SlipMagnifierView(Context context) {
        super(context);
        init();
    }

    public SlipMagnifierView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlipMagnifierView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        mCanBeDraw = false;
        slipListener = null;
        mStartPoint = new PointF();
        mEndPoint = new PointF();
        mScaleFactor = 1;
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(strokeWidth);
        mMongolianLayerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMongolianLayerPaint.setStyle(Paint.Style.FILL);
        mMongolianLayerPaint.setColor(Color.parseColor("#3f000000"));
        mStartCyclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStartCyclePaint.setColor(Color.parseColor("#99ffffff"));
        mStartCyclePaint.setStyle(Paint.Style.STROKE);
        mStartCyclePaint.setStrokeWidth(strokeWidth);
        mStartCyclePaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0));
        mEndCyclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEndCyclePaint.setColor(Color.WHITE);
        mEndCyclePaint.setStyle(Paint.Style.STROKE);
        mEndCyclePaint.setStrokeWidth(strokeWidth);
        mShowCyclePaint = new Paint(mEndCyclePaint);
        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setColor(Color.WHITE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every touch sets mFadePending, so a running preview fade is cancelled here. Its cancel
        // listener then zeroes mAlpha, which hides the preview.
        if (mFadePending && mShowRadiuFadeAnimator != null && mShowRadiuFadeAnimator.isRunning()) {
            mShowRadiuFadeAnimator.cancel();
        }
        int width = getWidth();
        int height = getHeight();
        // The dashed circle marks the down point only between the down and the first move.
        if (!mFirstDraw && mTouchActive) {
            canvas.drawCircle(mStartPoint.x, mStartPoint.y, mRadius, mMongolianLayerPaint);
            canvas.drawCircle(mStartPoint.x, mStartPoint.y, mRadius, mStartCyclePaint);
        }


        if (!mCanBeDraw) {
            if (mAlpha > 0) {
                mShowCyclePaint.setAlpha(mAlpha);
                // The shading gets half the outline's alpha. For example, mAlpha 200 gives an
                // outline alpha of 200 and a shading alpha of 100.
                mMongolianLayerPaint.setAlpha(mAlpha / 2);
                float xOffset = width * 0.5f;
                float yOffset = height * 0.5f;
                canvas.drawCircle(xOffset, yOffset, mRadius, mShowCyclePaint);
                // Shrinking the radius by 2 keeps the shading inside the outline stroke.
                canvas.drawCircle(xOffset, yOffset, mRadius - 2, mMongolianLayerPaint);
            }
            return;
        }

        mFirstDraw = false;
        // setColor restores the original 0x3f alpha, undoing any alpha the preview branch left on
        // this shared paint.
        mMongolianLayerPaint.setColor(Color.parseColor("#3f000000"));
        canvas.drawCircle(mStartPoint.x, mStartPoint.y, mRadius, mMongolianLayerPaint);
        drawArrowLine(canvas, mStartPoint.x, mStartPoint.y, mEndPoint.x, mEndPoint.y);

        canvas.drawLine(mStartPoint.x, mStartPoint.y, mEndPoint.x, mEndPoint.y, mLinePaint);
        canvas.drawCircle(mStartPoint.x, mStartPoint.y, mRadius, mStartCyclePaint);
        canvas.drawCircle(mEndPoint.x, mEndPoint.y, mRadius, mMongolianLayerPaint);

        canvas.drawCircle(mEndPoint.x, mEndPoint.y, mRadius, mEndCyclePaint);

    }

    public void setMagnifierRect(float left, float top, float right, float bottom) {

    }


    public void setMagnifierRect(RectF rect) {
        setMagnifierRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * This overload does not invalidate, so the new radius only shows on the next draw.
     */
    public void setRadius(float radius) {
        this.mRadius = radius;
    }

    public void setRadius(float radius, boolean anim) {
        this.mRadius = radius;
        // Clearing the flag keeps onDraw from cancelling the fade that is about to start.
        mFadePending = false;
        // The preview is shown only when no slip arrow is being drawn.
        if (!mCanBeDraw && anim) {
            if (mShowRadiuFadeAnimator != null && mShowRadiuFadeAnimator.isRunning()) {
                // A repeat call restarts the running fade from 255 instead of stacking a second
                // animator.
                mShowRadiuFadeAnimator.setCurrentPlayTime(0);
                return;
            }
            mShowRadiuFadeAnimator = ValueAnimator.ofInt(255, 0);
            mShowRadiuFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    mAlpha = animatedValue;
                    invalidate();
                }
            });
            mShowRadiuFadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancel and end both reset alpha to 0, so the preview never stays partly
                    // visible.
                    mAlpha = 0;
                    invalidate();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAlpha = 0;
                    invalidate();
                }
            });
            mShowRadiuFadeAnimator.setInterpolator(new DecelerateInterpolator());
            mShowRadiuFadeAnimator.setDuration(FADE_DURATION);
            mShowRadiuFadeAnimator.start();
        }
    }

    public void setScaleFactor(float scaleFactor) {
        this.mScaleFactor = scaleFactor;
    }

    private boolean mFadePending = false;

    /**
     * Always returns true and marks a fade as pending for every event. Only the first pointer's
     * coordinates are used.
     */
    public boolean onTouch(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        mFadePending = true;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                mStartPoint.x = event.getX(0);
                mStartPoint.y = event.getY(0);
                mEndPoint.x = event.getX(0);
                mEndPoint.y = event.getY(0);
                mCancelSlip = false;
                mTouchActive = true;
                mDownTime = System.currentTimeMillis();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a down at t = 0, a move at 80 ms leaves drawing off and a move at
                // 120 ms turns it on. Drawing then stays on for later moves until an up, cancel or
                // second pointer.
                if (!mCancelSlip && (System.currentTimeMillis() - mDownTime >= SLIP_DURATION)) {
                    mCanBeDraw = true;
                }
                mTouchActive = false;
                mEndPoint.x = event.getX(0);
                mEndPoint.y = event.getY(0);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            // A second finger ends the slip just as lifting the finger does.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                mCanBeDraw = false;
                mCancelSlip = true;
                mTouchActive = false;
                invalidate();
                break;
            default:
                break;
        }
        // The listener is told about every event, including up and cancel, with the current draw
        // flag and the first pointer's position.
        if (slipListener != null) {
            slipListener.onSlip(mCanBeDraw, event.getX(0), event.getY(0));
        }
        return true;
    }

    private OnSlipListener slipListener;

    public void setOnSlipListener(OnSlipListener listener) {
        this.slipListener = listener;
    }


    public interface OnSlipListener {
        void onSlip(boolean draw, float pointX, float pointY);
    }


    /**
     * Converts using the system display density and truncates. For example, 5 dp at density 2.75
     * is 13.75, which gives 13 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Converts using the system display density and truncates. For example, 10 px at density 3
     * gives 3 dp.
     */
    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (px / displayMetrics.density);
    }

    /**
     * 判断两个图形是否相交
     */
    public boolean intersect(RectF rect, float x1, float y1, float x2, float y2) {
        // Treats x1, y1, x2, y2 as the second rectangle's left, top, right and bottom. The
        // comparisons are strict, so rectangles that only share an edge do not count as
        // intersecting.
        return (rect.left < x2) && (x1 < rect.right)
                && (rect.top < y2) && (y1 < rect.bottom);
    }


    /**
     * The comparisons are strict, so touching edges return false.
     */
    public boolean intersect(RectF rect, RectF rect2) {
        return (rect.left < rect2.right) && (rect2.left < rect.right)
                && (rect.top < rect2.bottom) && (rect2.top < rect.bottom);
    }

    /**
     * The head is sized by a half-width beta of 5 dp and a length of 6 dp. That gives theta =
     * atan(5/6), about 39.8°, and r = √61 dp, about 7.81 dp.
     */
    public void drawArrowLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        double beta = ScreenUtils.dpToPx(5.0F);
        double arrowLength = ScreenUtils.dpToPx(6.0F);
        double theta = Math.atan(beta / arrowLength);
        double r = Math.sqrt(arrowLength * arrowLength + beta * beta);
        // rotate the line direction by +/- theta to get the two arrow head corners
        double[] point1 = computeOffset(stopX - startX, stopY - startY, theta, true, r);
        double[] point22 = computeOffset(stopX - startX, stopY - startY, -theta, true, r);
        // The two rotated offsets are subtracted from the tip. For a line pointing right, the
        // offsets are (6, 5) and (6, −5) dp, so the corners sit 6 dp back from the tip and 5 dp to
        // either side, giving a 10 dp wide head.
        double arrowX = stopX - point1[0];
        double arrowY = stopY - point1[1];
        double arrowX1 = stopX - point22[0];
        double arrowY1 = stopY - point22[1];
        canvas.drawLine(startX, startY, stopX, stopY, mLinePaint);
        // The corner coordinates are truncated to whole pixels before the path is built.
        int x2 = Double.valueOf(arrowX).intValue();
        int y2 = Double.valueOf(arrowY).intValue();
        int x3 = Double.valueOf(arrowX1).intValue();
        int y3 = Double.valueOf(arrowY1).intValue();
        Path path = new Path();
        path.moveTo(stopX, stopY);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        canvas.drawPath(path, arrowPaint);
    }

    /**
     * Rotates (x, y) by theta using the standard 2D rotation and then rescales it to length r. If
     * spread is false, it returns {0, 0}. A zero input vector makes the hypotenuse 0, so both
     * results become NaN.
     */
    public double[] computeOffset(float x, float y, double theta, boolean spread, double r) {
        double realX, realY;
        double returnArray[] = new double[2];
        realX = x * Math.cos(theta) - y * Math.sin(theta);
        realY = x * Math.sin(theta) + y * Math.cos(theta);
        if (spread) {
            double hypotenuse = Math.sqrt(realX * realX + realY * realY);
            realX = realX / hypotenuse;
            realY = realY / hypotenuse;
            realX *= r;
            realY *= r;
            returnArray[0] = realX;
            returnArray[1] = realY;
        }
        return returnArray;
    }
}
