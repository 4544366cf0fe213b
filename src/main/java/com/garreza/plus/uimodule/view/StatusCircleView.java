/*
 * Draws a round status button that animates through a short sequence: a start phase, an optional
 * looping processing phase, then a success or error end phase. `startTransition` and
 * `startWithProcessing` enter through `beginTransition`. From there, `animatorListener` chains the
 * three `ValueAnimator`s, using `getNextStatus` to pick each next phase from `status`,
 * `shouldProcess` and `mIsSuccess`. `updateListener` turns animator values into paint alpha,
 * `innerShrink` and `processingAlpha`, and `onDraw` paints a filled circle plus a centred bitmap
 * for the current status. `finishProcessing` ends the looping phase, and `StatusEndListener.end`
 * fires once the end animation finishes. Touches are handled here rather than by `View`'s own
 * click logic.
 */
package com.garreza.plus.uimodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.garreza.plus.uimodule.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;

public class StatusCircleView extends View {
    private static final String TAG = "StatusCircleView";
    Paint paint = null;
    Paint strokePaint = null;
    private int normalColor;
    private int errorColor;
    private int currentColor;
    private RectF bounds;
    private boolean mIsSuccess;
    private boolean shouldProcess;
    ValueAnimator startAnimator;
    ValueAnimator endAnimator;
    ValueAnimator processingAnimator;
    private StatusEndListener statusListener;
    private boolean mRunning = false;
    private int startDuration;
    private int endDuration;
    private int processDuration;
    private float center = -1;
    private float mRadius = -1;
    private Bitmap startBitmap = null;
    private Bitmap errorBitmap = null;
    private Bitmap successBitmap = null;
    private Bitmap processingBitmap = null;
    /**
     * The current drawing phase. `onDraw`, `updateListener` and `getNextStatus` all branch on it.
     */
    private enum CircleStatus {
        start, processing, endErr, endSus
    }
    private CircleStatus status = CircleStatus.start;
    /**
     * Pixels trimmed from the radius when sizing the centred bitmap. Its square spans ±(mRadius −
     * innerShrink) around the centre.
     */
    private int innerShrink = 0;
    private float minBackgroundAlpha;
    private boolean clickEnabled = true;
    private View.OnClickListener clickListener;
    private int processingAlpha = 0;
    private int processingAngle;
    float normalAlpha = 1.0f;
    float pressedAlpha = 0.5f;

    private boolean isDefaultMode = true;

    public StatusCircleView(Context context) {
        this(context, null);
    }

    public StatusCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads optional per-state images, colours, durations and the minimum background alpha,
        // falling back to the defaults given. An exception is logged, and the array is recycled in
        // every case.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusCircleView, defStyleAttr,0);
        try {
            Drawable startDrawable = typedArray.getDrawable(R.styleable.StatusCircleView_imageStartResource);
            if (startDrawable != null) {
                this.startBitmap = ScreenUtils.drawableToBitmap(startDrawable);
            }

            Drawable processingDrawable = typedArray.getDrawable(R.styleable.StatusCircleView_imageProccessingResource);
            if (processingDrawable != null) {
                this.processingBitmap = ScreenUtils.drawableToBitmap(processingDrawable);
            }

            Drawable errorDrawable = typedArray.getDrawable(R.styleable.StatusCircleView_imageEndErrorResource);
            if (errorDrawable != null) {
                this.errorBitmap = ScreenUtils.drawableToBitmap(errorDrawable);
            }

            Drawable successDrawable = typedArray.getDrawable(R.styleable.StatusCircleView_imageEndSuccessResource);
            if (successDrawable != null) {
                this.successBitmap = ScreenUtils.drawableToBitmap(successDrawable);
            }

            this.normalColor =
                    typedArray.getColor(R.styleable.StatusCircleView_normalBackgroundColor,
                            getResources().getColor(R.color.app_color));

            this.errorColor =
                    typedArray.getColor(R.styleable.StatusCircleView_errorBackgroundColor,
                            getResources().getColor(R.color.app_loading_error));

            this.startDuration = typedArray.getInt(R.styleable.StatusCircleView_startDuration, 200);
            this.endDuration = typedArray.getInt(R.styleable.StatusCircleView_endDuration, 100);
            this.processDuration = typedArray.getInt(R.styleable.StatusCircleView_processDuration, 500);
            this.minBackgroundAlpha = typedArray.getFloat(R.styleable.StatusCircleView_minBackgroundAlpha, 0.5f);

        }catch (Exception e) {
            Logger2.errorWithStack(TAG, e);
        }
        finally {
            typedArray.recycle();
        }

        // Must come after the attribute read: the animators take their durations and
        // `minBackgroundAlpha` from the fields set above.
        initView();
    }

    public void setStartImage (int drawableRes) {
        this.startBitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
    }
    public void setProcessingImage (int drawableRes) {
        this.processingBitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
    }
    public void setEndErrImage (int drawableRes) {
        this.errorBitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
    }
    public void setSuccessImage (int drawableRes) {
        this.successBitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
    }
    public void setNormalBgColor (int colorRes) {
        this.normalColor = ContextCompat.getColor(getContext(), colorRes);
        this.currentColor = this.normalColor;
    }

    /**
     * Only non-default mode changes anything: it loads a fixed image set and a black background.
     * Passing true later does not restore the earlier images.
     */
    public void setMode (boolean isDefaultMode) {
        this.isDefaultMode = isDefaultMode;

        if (!this.isDefaultMode) {
            setStartImage(R.drawable.edit_ic_down);
            setProcessingImage(R.drawable.edit_ic_again);
            setEndErrImage(R.drawable.edit_ic_again);
            setSuccessImage(R.drawable.edit_ic_succeed);
            setNormalBgColor(R.color.black);
            invalidate();
        }
    }

    private void initView() {
        this.currentColor = this.normalColor;
        paint = new Paint();
        strokePaint = new Paint();
        paint.setColor(currentColor);
        strokePaint.setColor(currentColor);
        paint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        bounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);

        // Runs up to 1 − minBackgroundAlpha; with the default 0.5 it ends at 0.5.
        startAnimator = ValueAnimator.ofFloat(1.0f - minBackgroundAlpha);
        startAnimator.setDuration(this.startDuration);
        startAnimator.addUpdateListener(updateListener);
        startAnimator.addListener(animatorListener);

        endAnimator = ValueAnimator.ofFloat(minBackgroundAlpha, 1.0f);
        endAnimator.setDuration(this.endDuration);
        endAnimator.addUpdateListener(updateListener);
        endAnimator.addListener(animatorListener);

        // Repeats until cancelled, and `finishProcessing` is what cancels it. Its cancel triggers
        // `animatorListener.onAnimationEnd`, which moves on to an end phase.
        processingAnimator = ValueAnimator.ofFloat(1.0f);
        processingAnimator.setDuration(this.processDuration);
        processingAnimator.setInterpolator(new LinearInterpolator());
        processingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        processingAnimator.addUpdateListener(updateListener);
        processingAnimator.addListener(animatorListener);
    }



    public void startTransition(boolean isSuccess) {
        beginTransition(isSuccess, false);
    }

    public void startWithProcessing() {
        beginTransition(true, true);
    }

    /**
     * Ignored while a sequence is running. After an error end (a retry), the start phase is
     * skipped: it goes straight to processing or straight to the end animation.
     */
    private void beginTransition(boolean isSuccess, boolean processable) {
        if (mRunning)
            return;

        this.mIsSuccess = isSuccess;
        this.shouldProcess = processable;

        if (status != CircleStatus.endErr) {
            if (startAnimator != null) {
                mRunning = true;
                status = CircleStatus.start;
                startAnimator.start();
            }
        }else {
            mRunning = true;
            if (processable) {
                this.currentColor = this.normalColor;
                // Resumes processing at the alpha the start phase would have reached: with
                // minBackgroundAlpha 0.5, (int)(255 × 0.5) = 127.
                this.processingAlpha = (int)(255.0f * minBackgroundAlpha);
                status = CircleStatus.processing;
                if (processingAnimator != null) processingAnimator.start();
            } else {
                // On a retry that fails again the circle keeps the error colour already in
                // `currentColor`.
                if (isSuccess) this.currentColor = this.normalColor;
                status = getNextStatus();
                if (endAnimator != null) endAnimator.start();
            }
        }
    }

    public void finishProcessing(boolean isSuccess) {
        boolean processingShouldStop = true;
        // If processing has not started yet (still in the start phase), this only records the
        // outcome. Clearing `shouldProcess` makes `getNextStatus` skip processing and go straight
        // to the end phase.
        if (processingAnimator != null && processingAnimator.isRunning()==false) {
            shouldProcess = false;
            mIsSuccess = isSuccess;
            return;
        }

        mIsSuccess = isSuccess;

        // On failure the circle switches to the error colour immediately, but the loop keeps
        // spinning for 500 ms before it is cancelled. On success it is cancelled at once.
        if (!isSuccess) {
            processingShouldStop = false;
            currentColor = this.errorColor;
        }

        if (processingShouldStop) {
            if (processingAnimator != null) processingAnimator.cancel();
        }else{
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    removeMessages(1);
                    if (processingAnimator != null) processingAnimator.cancel();
                }
            };
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Start phase: paint alpha falls as n rises and the bitmap shrinks toward the centre.
            // `processingAlpha` follows, so a later processing phase starts at the same
            // transparency.
            if (status == CircleStatus.start) {
                float n = (float)valueAnimator.getAnimatedValue();
                paint.setColor(0xff000000);
                // With n = 0.5, alpha is (1 − 0.5) × 255 = 127 and innerShrink is half the radius.
                int pixel = (int) ((1.0f - n) * 255.0f);
                paint.setAlpha(pixel);

                // The radius is taken lazily, because the width is 0 until layout. Integer halving
                // means a 101 px width gives 50.
                if (mRadius < 0.0f && getWidth() > 0) {
                    mRadius = getWidth()/2;
                    center = getWidth()/2;
                }
                processingAlpha = pixel;

                innerShrink = (int) (mRadius * n);
            }else if (status == CircleStatus.processing) {
                float n = (float)valueAnimator.getAnimatedValue();
                processingAngle = (int)(n*360.0f);
            } else {
                float n = (float)valueAnimator.getAnimatedValue();
                // End phase: n runs from minBackgroundAlpha to 1 and is floored there, so the
                // circle fades back in with `currentColor` while the bitmap grows.
                if (n < minBackgroundAlpha) n = minBackgroundAlpha;
                paint.setColor(currentColor);
                paint.setAlpha((int)(255.0f * n));
                if (mRadius < 0.0f && getWidth() > 0) {
                    mRadius = getWidth()/2;
                    center = getWidth()/2;
                }
                // With mRadius 50 and n 0.5, innerShrink is 25 and the bitmap box is 50 px across.
                // At n = 1 it fills the circle.
                innerShrink = (int) (mRadius * (1.0f - n));
            }
            invalidate();
        }
    };

    /**
     * Drives the chain between animators. Finishing an end phase clears `mRunning` and reports the
     * result. Finishing the start or processing phase starts the next animator chosen by
     * `getNextStatus`.
     */
    AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (status == CircleStatus.endErr || status == CircleStatus.endSus) {
                mRunning = false;
                if (statusListener != null) statusListener.end(mIsSuccess);
            }else {
                // The end colour is fixed here, before `endAnimator` starts, because the end
                // branch of `updateListener` paints with `currentColor`.
                status = getNextStatus();
                if (status == CircleStatus.processing) {
                    if (processingAnimator != null) processingAnimator.start();
                }else if (status == CircleStatus.endErr || status == CircleStatus.endSus) {
                    //initialize next color
                    if (mIsSuccess == false) {
                        currentColor = errorColor;
                    }else {
                        currentColor = normalColor;
                    }

                    if (endAnimator != null) endAnimator.start();
                }
            }
        }
    };

    /**
     * The click listener and clickable flag are kept here and used only by `onTouchEvent` below,
     * not by the base `View`.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setClickable(boolean clickable) {
        clickEnabled = clickable;
    }

    @Override
    public boolean isClickable() {
        return clickEnabled;
    }

    /**
     * Press feedback dims the whole view to `pressedAlpha`. A click fires on any ACTION_UP,
     * wherever the finger is lifted.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isEnabled()) {
            if (clickEnabled) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        setAlpha(pressedAlpha);
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        setAlpha(normalAlpha);
                        if (clickListener != null) {
                            clickListener.onClick(this);
                        }
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        setAlpha(normalAlpha);
                        break;
                    }
                }
            }else {
                // When clicks are disabled the event is not consumed. When the view is disabled it
                // is consumed with no effect.
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Same lazy sizing as in `updateListener`, in case a draw happens before any animation
        // update.
        if (mRadius < 0.0f) {
            mRadius = getWidth()/2;
            center = getWidth()/2;
        }

        if (paint == null)
            paint = new Paint();
        if (strokePaint == null)
        strokePaint = new Paint();

        if (status == CircleStatus.start) {
            // A missing image is replaced by a built-in default at first draw. The end branch does
            // the same for the success and error images.
            if (startBitmap == null) {
                startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_ic_down);
            }

            // Keeps the RGB of `currentColor` and takes the alpha the animator left in `paint`: an
            // alpha of 127 puts 0x7F in the top byte.
            paint.setColor((this.currentColor & 0x00ffffff) | (paint.getAlpha() << 24));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            canvas.drawCircle(center, center, mRadius, paint);

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);

            int distance = (int) (mRadius - innerShrink);
            if (bounds == null) {
                bounds = new RectF(center - distance, center-distance, center+distance, center+distance);
            }else {
                bounds.set(center - distance, center-distance, center+distance, center+distance);
            }
            canvas.drawBitmap(startBitmap, null, bounds, strokePaint);

        }else if (status == CircleStatus.processing) {
            // Processing draws only the filled circle at `processingAlpha`, with no bitmap.
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(this.currentColor);
            paint.setAlpha(this.processingAlpha);
            canvas.drawCircle(center, center, mRadius, paint);
            return;
        }
        else {

            if (mIsSuccess == false && errorBitmap == null) {
                errorBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.edit_ic_again);
            }

            if (mIsSuccess == true && successBitmap == null) {
                successBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.edit_ic_succeed);
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            // Uses the colour and alpha already set on `paint` by `updateListener` for the end
            // phase. The bitmap below is drawn with the same paint, so it fades in together with
            // the circle.
            canvas.drawCircle(center, center, mRadius, paint); //Base

            int distance = (int) (mRadius - innerShrink);
            if (bounds == null) {
                bounds = new RectF(center - distance, center-distance, center+distance, center+distance);
            }else {
                bounds.set(center - distance, center-distance, center+distance, center+distance);
            }

            if (mIsSuccess == true)
                canvas.drawBitmap(successBitmap, null, bounds, paint);
            else
                canvas.drawBitmap(errorBitmap, null, bounds, paint);
        }
    }

    /**
     * Processing can only follow the start phase, and only when `shouldProcess` is set. Every
     * other case leads to the end phase matching `mIsSuccess`.
     */
    private CircleStatus getNextStatus() {
        if (status == CircleStatus.start) {
            if (shouldProcess) {
                return CircleStatus.processing;
            }
        }

        if (mIsSuccess) {
            return CircleStatus.endSus;
        }else {
            return CircleStatus.endErr;
        }
    }
    public void setStautsLinstener(StatusEndListener l) {
        statusListener = l;
    }

    /**
     * True only after a successful end; an error end or a reset gives false.
     */
    public boolean isFinish() {
        return status == CircleStatus.endSus;
    }

    /**
     * Resets only the phase and colour. `mRunning`, `innerShrink` and the paint alpha keep their
     * last values.
     */
    public void reset() {
        status = CircleStatus.start;
        currentColor = this.normalColor;
        postInvalidate();
    }

    public boolean isRunning() {
        return this.mRunning;
    }

    public void setStartInnerImageResource(int startImage) {
        this.startBitmap = BitmapFactory.decodeResource(getResources(), startImage);
        invalidate();
    }


    public interface StatusEndListener {
        void end(boolean isSucess);
    }
}
