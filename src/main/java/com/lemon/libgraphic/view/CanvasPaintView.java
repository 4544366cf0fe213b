/*
 * Draws a drag guide over its area: a line from the touch-down point to the current finger
 * position, a dashed, shaded circle at the start and a solid circle at the end, plus an optional
 * magnified copy inside a magnifier rectangle. Touches arrive through onTouch, which is not the
 * View callback, so the caller must forward them; it moves the points, turns drawing on once a
 * move comes at least SLIP_DURATION ms after the down, and reports to OnSlipListener. While
 * drawing is off, setRadius can start a fade that onDraw shows as a centered circle of the new
 * radius.
 */
package com.lemon.libgraphic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class CanvasPaintView extends View {

    private Paint mLinePaint;
    private Paint mEndCyclePaint;
    private Paint mStartCyclePaint;
    private Paint mMongolianLayerPaint;
    private Paint mShowCyclePaint;
    private PointF mStartPoint;
    private PointF mEndPoint;
    private PointF mMagnifierStartPoint;
    private PointF mMagnifierEndPoint;
    /**
     * Radius of every circle drawn, in pixels, set only through setRadius.
     */
    private float mRadius;
    private RectF mMagnifierStartPointRect;
    private Paint mMagnifierPaint;

    /**
     * Area where the magnified copy is drawn; empty until setMagnifierRect, and while empty the
     * copy is skipped.
     */
    private RectF mMagnifierRect;
    /**
     * mMagnifierRect grown by 1dp on each side, so the clip keeps the whole stroke of the
     * magnifier border.
     */
    private RectF mMagnifierClipRect;
    /**
     * Multiplier on the start-to-end offset inside the magnifier; 1 keeps the on-screen distance.
     */
    private float mScaleFactor;

    /**
     * True only while a slip is under way; it gates the guide drawing and is passed to the
     * listener.
     */
    private boolean mCanBeDraw;
    private OnSlipListener mOnSlipListener;
    /**
     * Set by up, cancel or a second pointer so later moves of the same gesture cannot turn drawing
     * back on; cleared on the next down.
     */
    private boolean mCancelSlip;
    private long mDownTime;
    private final long SLIP_DURATION = 100;
    private final long FADE_DURATION = 1000;

    private ValueAnimator mShowRadiuFadeAnimator = null;
    /**
     * Current alpha of the fading radius circle, 0 to 255; at 0 it is not drawn.
     */
    private int mAlpha = 0;

    public CanvasPaintView(Context context) {
        super(context);
        init();
    }

    public CanvasPaintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CanvasPaintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCanBeDraw = false;
        mOnSlipListener = null;
        mStartPoint = new PointF();
        mEndPoint = new PointF();
        mMagnifierStartPoint = new PointF();
        mMagnifierEndPoint = new PointF();
        mMagnifierStartPointRect = new RectF();
        mScaleFactor = 1.0f;
        mMagnifierRect = new RectF();
        mMagnifierClipRect = new RectF();

        mMagnifierPaint = new Paint();
        mMagnifierPaint.setColor(Color.WHITE);
        mMagnifierPaint.setStyle(Paint.Style.STROKE);
        mMagnifierPaint.setStrokeWidth(dpToPx(2));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dpToPx(2));

        mMongolianLayerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMongolianLayerPaint.setStyle(Paint.Style.FILL);
        mMongolianLayerPaint.setColor(Color.parseColor("#3f000000"));

        mStartCyclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStartCyclePaint.setColor(Color.WHITE);
        mStartCyclePaint.setStyle(Paint.Style.STROKE);
        mStartCyclePaint.setStrokeWidth(dpToPx(2));
        mStartCyclePaint.setPathEffect(new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0));

        mEndCyclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEndCyclePaint.setColor(Color.WHITE);
        mEndCyclePaint.setStyle(Paint.Style.STROKE);
        mEndCyclePaint.setStrokeWidth(dpToPx(2));

        // Separate copy of the end circle paint, so the fade's setAlpha leaves the end circle
        // opaque.
        mShowCyclePaint = new Paint(mEndCyclePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        final float w = width;
        final float h = height;

        // Outside a slip only the fading radius preview may be drawn, centered in the view.
        if (!mCanBeDraw) {
            if (mAlpha > 0) {
                mShowCyclePaint.setAlpha(mAlpha);
                canvas.drawCircle(0.5f * w, 0.5f * h, mRadius, mShowCyclePaint);
            }
            return;
        }

        // The magnifier is drawn only with a positive size and an overlap with the view; intersect
        // is strict, so a rect merely touching the view edge is skipped.
        if (mMagnifierRect.width() > 0 && mMagnifierRect.height() > 0 && intersect(mMagnifierRect, 0, 0, w, h))
        {
            // Drawing into a saved layer lets restoreToCount drop the clip below, so the full-view
            // guide drawn afterwards is not clipped.
            int canvasCount = canvas.saveLayer(0.f, 0.f, w, h, null, 0x1F);
            {
                canvas.clipRect(mMagnifierClipRect);
                canvas.drawRect(mMagnifierRect, mMagnifierPaint);

                // caculate start point position of the mongolia layer
                mMagnifierEndPoint.x = mMagnifierRect.centerX();
                mMagnifierEndPoint.y = mMagnifierRect.centerY();
                // Worked example: start (100,200), end (160,260), scale 2 and magnifier center
                // (50,50) give dx = dy = -120, so the magnified start lands at (-70,-70); the
                // magnified end always sits at the magnifier center.
                float dx = mStartPoint.x - mEndPoint.x;
                float dy = mStartPoint.y - mEndPoint.y;
                dx *= mScaleFactor;
                dy *= mScaleFactor;
                mMagnifierStartPoint.x = mMagnifierEndPoint.x + dx;
                mMagnifierStartPoint.y = mMagnifierEndPoint.y + dy;
                mMagnifierStartPointRect.set( // the culling Rect of the mongolian layer
                        mMagnifierStartPoint.x - mRadius,
                        mMagnifierStartPoint.y - mRadius,
                        mMagnifierStartPoint.x + mRadius,
                        mMagnifierStartPoint.y + mRadius
                );

                canvas.drawLine(
                        mMagnifierStartPoint.x,
                        mMagnifierStartPoint.y,
                        mMagnifierEndPoint.x,
                        mMagnifierEndPoint.y,
                        mLinePaint);
                // The start circle is drawn only if its bounding square overlaps the magnifier;
                // the line needs no test because the clip trims it.
                if (intersect(mMagnifierRect, mMagnifierStartPointRect))
                {
                    canvas.drawCircle(
                            mMagnifierStartPoint.x,
                            mMagnifierStartPoint.y,
                            mRadius,
                            mMongolianLayerPaint);
                    canvas.drawCircle(mMagnifierStartPoint.x, mMagnifierStartPoint.y, mRadius, mStartCyclePaint);
                }
                canvas.drawCircle(mMagnifierEndPoint.x, mMagnifierEndPoint.y, mRadius, mEndCyclePaint);
            }
            canvas.restoreToCount(canvasCount);
        }

        // Unmagnified guide at the real touch positions, drawn after the layer is restored.
        canvas.drawLine(mStartPoint.x, mStartPoint.y, mEndPoint.x, mEndPoint.y, mLinePaint);
        canvas.drawCircle(mStartPoint.x, mStartPoint.y, mRadius, mMongolianLayerPaint);
        canvas.drawCircle(mStartPoint.x, mStartPoint.y, mRadius, mStartCyclePaint);
        canvas.drawCircle(mEndPoint.x, mEndPoint.y, mRadius, mEndCyclePaint);
    }

    /**
     * Also derives the clip rect; it redraws at once only during a slip, otherwise the next draw
     * picks the change up.
     */
    public void setMagnifierRect(float left, float top, float right, float bottom) {
        mMagnifierRect.set(left, top, right, bottom);

        int edgeWidth = dpToPx(1);
        mMagnifierClipRect.set(
                mMagnifierRect.left - edgeWidth,
                mMagnifierRect.top - edgeWidth,
                mMagnifierRect.right + edgeWidth,
                mMagnifierRect.bottom + edgeWidth
        );

        if (mCanBeDraw) {
            invalidate();
        }
    }

    public void setMagnifierRect(RectF magnifierRectF) {
        setMagnifierRect(
                magnifierRectF.left,
                magnifierRectF.top,
                magnifierRectF.right,
                magnifierRectF.bottom
        );
    }

    /**
     * Resize requests start the fade preview only while no slip is drawn. A running fade is
     * rewound to its start, so alpha goes back to 255 and repeated resizes keep the circle
     * visible; otherwise a new 255-to-0 animator runs for FADE_DURATION and invalidates on each
     * step.
     */
    public void setRadius(float radius, boolean resize) {
        mRadius = radius;

        if (!mCanBeDraw && resize) {
            if (null != mShowRadiuFadeAnimator && mShowRadiuFadeAnimator.isRunning()) {
                mShowRadiuFadeAnimator.setCurrentPlayTime(0);
            } else {
                mShowRadiuFadeAnimator = ValueAnimator.ofInt(255, 0);
                mShowRadiuFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int alpha = (int) valueAnimator.getAnimatedValue();
                        mAlpha = alpha;
                        invalidate();
                    }
                });
                mShowRadiuFadeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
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
    }

    /**
     * No invalidate here; the new factor shows on the next draw.
     */
    public void setScaleFactor(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    /**
     * Always consumes the event and then notifies the listener with the current slip state and the
     * first pointer's position, even for events that change nothing.
     */
    public boolean onTouch(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartPoint.x = motionEvent.getX(0);
                mStartPoint.y = motionEvent.getY(0);
                mEndPoint.x = motionEvent.getX(0);
                mEndPoint.y = motionEvent.getY(0);
                mCancelSlip = false;
                // Baseline for the hold check: a move 60 ms after the down leaves drawing off, one
                // at 120 ms turns it on, and it then stays on for the rest of the gesture.
                mDownTime = System.currentTimeMillis();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mCancelSlip) {
                    if (System.currentTimeMillis() - mDownTime >= SLIP_DURATION) {
                        mCanBeDraw = true;
                    }
                }
                // The end point follows the first pointer even before drawing starts, so the line
                // is current as soon as it appears.
                mEndPoint.x = motionEvent.getX(0);
                mEndPoint.y = motionEvent.getY(0);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger ends the slip just like lifting.
            case MotionEvent.ACTION_POINTER_DOWN:
                mCanBeDraw = false;
                mCancelSlip = true;
                invalidate();
                break;
            // Lifting an extra pointer does not resume the slip, since mCancelSlip stays set until
            // the next down.
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }

        if (null != mOnSlipListener) {
            mOnSlipListener.onSlip(mCanBeDraw, motionEvent.getX(0), motionEvent.getY(0));
        }
        return true;
    }

    public void setOnSlipListener(OnSlipListener onSlipListener) {
        mOnSlipListener = onSlipListener;
    }

    /**
     * Scales by the system display density and truncates, e.g. 1dp at density 2.625 gives 2px.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (((float) dp) * density);
    }

    /**
     * Inverse of dpToPx, also truncating toward zero.
     */
    public static int pxToDp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (((float) px) / density);
    }

    /**
     * Strict comparisons, so rectangles that only share an edge do not count as intersecting.
     */
    public boolean intersect(RectF rectF, float left, float top, float right, float bottom) {
        return rectF.left < right && left < rectF.right && rectF.top < bottom && top < rectF.bottom;
    }

    public boolean intersect(RectF rectF, RectF r) {
        return rectF.left < r.right && r.left < rectF.right && rectF.top < r.bottom && r.top < rectF.bottom;
    }

    public interface OnSlipListener
    {
        void onSlip(boolean slip, float x, float y);
    }
}
