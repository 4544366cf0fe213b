/*
 * Draws a fixed-size circular camera shutter and drives its recording progress, with two
 * behaviours chosen by shutterType. In photo type a tap reports a click, while a hold past 300 ms
 * starts a timed recording whose arc fills over recordDuration and ends on release or at a full
 * circle; these events reach ShutterNormalVideoListener. In video type a press is only forwarded
 * to ShutterLongVideoListener according to recordState, and the host drives segmented recording
 * through startRecording, pauseRecording, deleteLastSegment and related calls, which push segment
 * boundaries onto angleStack and timeStack. A TickTimer on the main looper advances sweepAngle
 * every 50 ms. onDraw picks a frame routine from shutterType, recordState, mIsFullScreen and
 * scale, and those routines share and reconfigure the same Paint objects.
 */
package com.garreza.plus.mc.preview.shutter.module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.plugin.camera.capture.config.CameraEffect;
import com.garreza.sweet.sdk.utils.Logger2;
import com.garreza.sweet.sdk.utils.TickTimer;
import com.lm.components.utils.ClickThrottle;
import com.lm.components.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ShutterButton extends View {
    private static final String TAG = "ShutterButton";
    public static final int MODE_NONE = 0;
    public static final int MODE_CLICK = 1;
    public static final int MODE_LONG_PRESS = 2;
    public static final int MODE_RECORD = 3;
    /**
     * Turns a radius into the x and y offset of a point on the 45-degree diagonal: a 70 px radius
     * gives about 49.5 px per axis, which the gradient routines use as LinearGradient end points
     * running from lower left to upper right.
     */
    private static final float SQRT_2 = 1.414f;
    private ShutterLongVideoListener longVideoListener;
    private ShutterNormalVideoListener normalVideoListener;
    private ShutterLongVideoTimeListener longVideoTimeListener;
    private int colorWhite;
    private int colorBlack;
    private int colorTransparent;
    private int colorWhiteHalf;
    private int colorBlackTenth;
    private Paint fillPaint;
    private Paint gradientPaint;
    private Paint dotPaint;
    private Paint ringPaint;
    private Paint redPaint;
    /**
     * Animated sizes in pixels; cancelAnimations puts dotRadius, innerRadius and cornerRadius back
     * to these starting values.
     */
    private int dotRadius = RECT_SIZE_IDLE;
    private int innerRadius = RECT_SIZE_MIN;
    private int cornerRadius = CORNER_RADIUS_IDLE;
    /**
     * Selects the photo-type press behaviour: MODE_CLICK reports a click at once, MODE_LONG_PRESS
     * starts recording at once, MODE_RECORD ignores presses, and MODE_NONE uses the 300 ms hold
     * test.
     */
    private int mode;
    private RectF ringRect;
    private RectF outerBounds;
    private RectF innerBounds;
    private int colorAccent;
    public static final int PHASE_IDLE = 0;
    public static final int PHASE_PHOTO = 1;
    public static final int PHASE_VIDEO = 2;
    public static final int PHASE_PAUSED = 3;
    public static final int PHASE_DONE = 4;
    /**
     * Picks the video-type frame in onDraw and the callback in handleLongPress; startRecording and
     * startVideoRecording set PHASE_PHOTO while the timer runs, pauseRecording and
     * finishRecordingIfLongEnough set PHASE_VIDEO, setPausedState sets PHASE_PAUSED, and
     * stopRecording and resetAll return to PHASE_IDLE.
     */
    public int recordState = PHASE_IDLE;
    /**
     * Fade level written by startFadeAnimation; drawVideoButton uses it for the white disc alpha
     * and the center dot radius, and it rests at 1 when no fade runs.
     */
    private float alphaValue = 1f;
    public static final int TYPE_PHOTO = 1002;
    public static final int TYPE_VIDEO = 1003;
    private int shutterType = TYPE_PHOTO;
    public static final long CLICK_THRESHOLD_MS = 300L;
    public static final long DEFAULT_RECORD_DURATION_MS = 10000L;
    /**
     * 60000 ms, so in video type one full circle of the arc stands for one minute.
     */
    public static final long VIDEO_DURATION_MS = DEFAULT_RECORD_DURATION_MS * 6;
    private float lastValue;
    private float startAngle;
    private List<Float> angles;
    private List<Float> tickAngles;
    private ValueAnimator innerRadiusAnimator;
    /**
     * Progress in degrees, drawn clockwise from the top (canvas angle 270); 360 or more counts as
     * a full circle.
     */
    private float sweepAngle = 0f;
    private RectF arcBounds;
    private static final int RING_WIDTH_FACTOR = 2;
    private Paint arcPaint;
    private static final int FADE_DURATION_MS = 200;
    /**
     * onMeasure sets the view to BUTTON_SIZE square, so the center sits at half that size on both
     * axes.
     */
    private int centerX = BUTTON_SIZE / 2;
    private int centerY = BUTTON_SIZE / 2;
    private long lastSegmentTime;
    /**
     * Set when recording starts and moved to the current time on every tick, so onTick measures
     * only the interval since the previous tick.
     */
    private long recordStartTime;
    /**
     * Milliseconds for a full circle: 10000 in photo type, 60000 in video type or after
     * startRecording.
     */
    private float recordDuration = DEFAULT_RECORD_DURATION_MS;
    /**
     * Set on release; the delayed start in handleNormalPress checks it so a tap released within
     * 300 ms does not start recording.
     */
    private boolean isPressUp;
    private boolean mIsRecording;
    /**
     * Time of the last accepted press; both press handlers drop presses within 500 ms of it.
     */
    private long lastTapTime;
    private int stateMode;

    private Context mContext;
    /**
     * Segment boundaries, pushed in pairs: startRecording seeds both with zero and each
     * pauseRecording pushes the current time and angle, so two finished segments look like [0, 72,
     * 150] in degrees.
     */
    private Stack<Long> timeStack = new Stack<>();
    private Stack<Float> angleStack = new Stack<>();
    /**
     * Multiplier from setScale applied to most drawn radii and to the hit box; 1 draws at the base
     * sizes.
     */
    private float scale = 1.0f;
    private int targetWidth = RECT_SIZE_IDLE;
    /**
     * Half-width of outerBounds and, with the stroke and scale, of the touch area in
     * isTouchInside.
     */
    private int halfSize = RECT_SIZE_MIN;
    /**
     * True gives the white outlined look and false the gradient-filled look in each draw routine.
     */
    private boolean mIsFullScreen = true;
    /**
     * When false, handleNormalPress drops photo-type presses; set through setUpClickAble.
     */
    private boolean clickEnabled = true;
    private SweepGradient sweepGradient;
    private RectF ringBounds;
    private boolean isRecordMode;

    public ShutterButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ShutterButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ShutterButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Computed once through ScreenUtils.dpToPx when the class is initialized; BUTTON_SIZE is both
     * the measured width and height.
     */
    private static final int BUTTON_SIZE = ScreenUtils.dpToPx(120.0f);

    private static final int RING_STROKE = ScreenUtils.dpToPx(3.0f);
    private static final int STROKE_WIDTH = ScreenUtils.dpToPx(3.0f);
    private static final int RECT_SIZE_IDLE = ScreenUtils.dpToPx(35.0f);
    private static final int RECT_SIZE_MIN = ScreenUtils.dpToPx(35.0f);
    private static final int DOT_SIZE_MIN = ScreenUtils.dpToPx(10.0f);
    private static final int CORNER_RADIUS_IDLE = ScreenUtils.dpToPx(17.5f);
    private static final int RECORD_RING_SIZE = ScreenUtils.dpToPx(45.0f);
    private static final int CENTER_DOT_SIZE = ScreenUtils.dpToPx(23.0f);

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        colorAccent = ContextCompat.getColor(mContext, R.color.app_color);
        colorWhite = ContextCompat.getColor(mContext, R.color.white);
        colorBlack = ContextCompat.getColor(mContext, R.color.black);
        colorTransparent = ContextCompat.getColor(mContext, R.color.transparent_background);
        colorWhiteHalf = ContextCompat.getColor(mContext, R.color.white_fifty_percent);
        colorBlackTenth = ContextCompat.getColor(mContext, R.color.black_tenth_percent);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setColor(colorAccent);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(STROKE_WIDTH + 1);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setAntiAlias(true);

        ringPaint = new Paint();
        ringPaint.setColor(colorWhite);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(STROKE_WIDTH);
        ringPaint.setAntiAlias(true);

        redPaint = new Paint();
        redPaint.setColor(ContextCompat.getColor(mContext, R.color.shutter_recall));
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setStrokeWidth(STROKE_WIDTH);
        redPaint.setAntiAlias(true);

        // A square of side 2 * halfSize around the center, which onDraw scales into innerBounds in
        // photo type.
        outerBounds = new RectF(centerX - halfSize, centerY - halfSize,
                centerX + halfSize, centerY + halfSize);
        innerBounds = new RectF();
        innerBounds = new RectF();
        arcBounds = new RectF();
        ringRect = new RectF();

        angles = new ArrayList<>();
        tickAngles = new ArrayList<>();

        // 270 degrees is the top of the circle in canvas angles, the origin the arc routines also
        // pass as a literal.
        startAngle = 270f;

        // timerCallback's field initializer has already run when a constructor body calls init, so
        // the timer gets a live listener; ticks arrive on the main looper, which lets onTick call
        // invalidate directly.
        timer = new TickTimer(mContext.getMainLooper(), timerCallback);

        setupAnimators();
    }

    private TickTimer timer;
    private TickTimer.TickListener timerCallback = new TickTimer.TickListener() {
        @Override
        public void onTick() {
            // Degrees per millisecond: 0.036 for 10000 ms and 0.006 for 60000 ms, so a 50 ms tick
            // adds 1.8 or 0.3 degrees.
            float perValue = 360.0f / recordDuration;
            long duration = SystemClock.uptimeMillis() - recordStartTime;

            // The tick is forwarded to longVideoTimeListener only when that listener is set.
            if (shutterType == TYPE_VIDEO && longVideoTimeListener != null) {
                longVideoTimeListener.onTimeTick(SystemClock.uptimeMillis());
            }

            // advance the progress arc by the time elapsed since the last tick
            sweepAngle += duration * perValue;
            // Accumulates the same intervals in milliseconds, kept in step with sweepAngle for
            // pauseRecording and deleteLastSegment.
            mRecordTime += duration;
            // Restarting the interval here keeps the next tick from counting this span again.
            recordStartTime = SystemClock.uptimeMillis();

            // Below a full circle, or once mIsRecording is cleared, a tick only redraws and the
            // timer keeps running.
            if (sweepAngle < 360f || !mIsRecording) {
                invalidate();

            } else {

                // Full circle while recording: in video type with a time listener, the listener is
                // told and the timer stops without resetting sizes; in photo type the normal
                // listener is told to stop and stopRecording zeroes the arc; every case that does
                // not return then stops the timer and cancels the animations.
                if (shutterType == TYPE_VIDEO) {
                    if (longVideoTimeListener != null) {
                        longVideoTimeListener.onLongVideoMaxReached();
                        timer.stop();
                        return;
                    }

                } else {
                    if (normalVideoListener != null) {
                        normalVideoListener.onNormalVideoStop();
                    }

                    stopRecording();
                }

                Logger2.i(TAG, "animation is end, duration is " + recordDuration);
                timer.stop();
                cancelAnimations();
            }
        }
    };

    public void setShutterType(int type) {
        setShutterTypeAndScreen(type, mIsFullScreen);
    }

    /**
     * Runs a 200 ms fade that sets isAlphaAnimating so onDraw switches to the crossfade routines;
     * each update stores the animated value in alphaValue, and the end listener restores 1 and the
     * normal frames. Each call builds a new animator.
     */
    private void startFadeAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f);
        animator.setDuration(FADE_DURATION_MS);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alphaValue = (float) animation.getAnimatedValue();
                isAlphaAnimating = true;
                invalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                alphaValue = 1f;
                isAlphaAnimating = false;
                invalidate();
            }
        });

        animator.start();
    }

    /**
     *
     * @param type shutter type --> TYPE_PHOTO or TYPE_VIDEO
     * @param isFullScreen is full screen or not
     */
    public void setShutterTypeAndScreen(int type, boolean isFullScreen) {
        // With an unchanged type only the full-screen flag is stored; on a type change the flag
        // keeps its old value and only colour, cap, duration and fade are applied. A type other
        // than the two constants is stored without changing the duration.
        if (shutterType == type) {
            mIsFullScreen = isFullScreen;
        } else {
            shutterType = type;
            if (type == TYPE_PHOTO) {
                arcPaint.setColor(colorAccent);
                arcPaint.setStrokeCap(Paint.Cap.ROUND);
                recordDuration = DEFAULT_RECORD_DURATION_MS;
                startFadeAnimation();
            } else if (type == TYPE_VIDEO) {
                arcPaint.setColor(colorAccent);
                arcPaint.setStrokeCap(Paint.Cap.ROUND);
                recordDuration = VIDEO_DURATION_MS;
                startFadeAnimation();
            }
        }
        Logger2.i(TAG, "shutter button type is " + shutterType);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and reports BUTTON_SIZE square, which keeps centerX
        // and centerY at the real center.
        setMeasuredDimension(BUTTON_SIZE, BUTTON_SIZE);
    }

    private boolean isAlphaAnimating = false;
    private Bitmap cachedBitmap = null;

    @Override
    protected void onDraw(Canvas canvas) {
        // During the type fade both types draw the video-style button: photo type with the fade
        // inverted so it fades out, video type so it fades in.
        if (isAlphaAnimating) {
            if (shutterType == TYPE_PHOTO) {
                drawPulseFrame(canvas);
            } else if (shutterType == TYPE_VIDEO) {
                drawVideoButton(canvas);
            }
        } else {
            if (shutterType == TYPE_PHOTO) {
                // Insets outerBounds by (1 - scale) / 2 of its size on every side: a 70 px square
                // at scale 0.8 moves each edge in by 7 px, leaving a 56 px square.
                innerBounds.set(
                        outerBounds.left + outerBounds.width() * (1f - scale) / 2,
                        outerBounds.top + outerBounds.height() * (1f - scale) / 2,
                        outerBounds.right - outerBounds.width() * (1f - scale) / 2,
                        outerBounds.bottom - outerBounds.height() * (1f - scale) / 2
                );
                drawNormalButton(canvas);
            } else if (shutterType == TYPE_VIDEO) {
                // Video-type frames follow recordState; PHASE_DONE and unknown values draw
                // nothing.
                switch (recordState) {
                    case PHASE_IDLE:
                        drawPhotoButton(canvas);
                        break;
                    case PHASE_PHOTO:
                        drawRecordStartFrame(canvas);
                        break;
                    case PHASE_VIDEO:
                        drawRecordProgressFrame(canvas);
                        break;
                    case PHASE_PAUSED:
                        drawPausedFrame(canvas);
                        break;
                    default:
                        break;
                }
            }
        }
        super.onDraw(canvas);
    }

    private void drawPulseFrame(Canvas canvas) {
        // Overwrites the shared alphaValue with its inverse before drawing; the next animator
        // update writes a fresh value.
        alphaValue = 1f - alphaValue;
        drawVideoButton(canvas);
    }

    private void drawRecordStartFrame(Canvas canvas) {
        // RING_STROKE * RING_WIDTH_FACTOR / 2 equals RING_STROKE exactly in integer arithmetic, so
        // the ring sits one stroke inside innerRadius.
        float radius = innerRadius - RING_STROKE * RING_WIDTH_FACTOR / 2;
        ringPaint.setColor(Color.parseColor("#F6F6F6"));
        ringPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
        drawRedPoint(canvas);

        // Rebuilt from the current innerRadius every frame; ringRect, one stroke inside arcBounds,
        // is the rectangle drawProgressArc and drawRecordTicks draw on.
        arcBounds = new RectF(centerX - innerRadius, centerY - innerRadius,
                centerX + innerRadius, centerY + innerRadius);
        ringRect = new RectF(arcBounds.left + RING_STROKE, arcBounds.top + RING_STROKE,
                arcBounds.right - RING_STROKE, arcBounds.bottom - RING_STROKE);

        drawProgressArc(canvas, radius);

        // Two bars of BAR_HEIGHT centered vertically: the first spans 8 to 4 dp left of center,
        // and shifting both edges by 12 dp puts the second 4 to 8 dp right of center. One shader,
        // fixed in canvas coordinates, colours both.
        float barHeight = BAR_HEIGHT;
        float halfHeight = barHeight * 0.5f;
        Paint barPaint = new Paint();
        RectF leftBar = new RectF(
                centerX - ScreenUtils.dpToPx(8.0f),
                centerY - halfHeight,
                centerX - ScreenUtils.dpToPx(4.0f),
                centerY + halfHeight
        );

        barPaint.setShader(
                new LinearGradient(
                        leftBar.right + ScreenUtils.dpToPx(12.0f),
                        leftBar.top,
                        leftBar.left + ScreenUtils.dpToPx(12.0f),
                        leftBar.bottom,
                        ContextCompat.getColor(getContext(), R.color.shutter_center_circle_start),
                        ContextCompat.getColor(getContext(), R.color.shutter_center_circle_end),
                        Shader.TileMode.CLAMP
                )
        );

        canvas.drawRoundRect(leftBar, BAR_CORNER_RADIUS, BAR_CORNER_RADIUS, barPaint);

        leftBar.left += ScreenUtils.dpToPx(12.0f);
        leftBar.right += ScreenUtils.dpToPx(12.0f);
        canvas.drawRoundRect(leftBar, BAR_CORNER_RADIUS, BAR_CORNER_RADIUS, barPaint);

        // Ticks are drawn last so they sit over the arc.
        drawRecordTicks(canvas);
    }

    private void drawRecordProgressFrame(Canvas canvas) {
        // The ring radius follows scale from RECORD_RING_SIZE, with the stroke centered one
        // STROKE_WIDTH inside it.
        float adjustedRing = scale * RECORD_RING_SIZE;
        ringPaint.setColor(Color.parseColor("#F6F6F6"));
        ringPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, adjustedRing - STROKE_WIDTH, ringPaint);
        drawRedPoint(canvas);

        float arcBoundSize = scale * RECORD_RING_SIZE;
        arcBounds = new RectF(centerX - arcBoundSize, centerY - arcBoundSize,
                centerX + arcBoundSize, centerY + arcBoundSize);
        ringRect = new RectF(arcBounds.left + RING_STROKE, arcBounds.top + RING_STROKE,
                arcBounds.right - RING_STROKE, arcBounds.bottom - RING_STROKE);

        drawProgressArc(canvas, adjustedRing);
        drawCenterDot(canvas);
        drawRecordTicks(canvas);
    }

    private void drawPausedFrame(Canvas canvas) {
        float adjustedRing = scale * RECORD_RING_SIZE;
        ringPaint.setColor(Color.parseColor("#F6F6F6"));
        ringPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, adjustedRing - STROKE_WIDTH, ringPaint);
        drawRedPoint(canvas);

        float arcSize = scale * RECORD_RING_SIZE;
        arcBounds = new RectF(centerX - arcSize, centerY - arcSize,
                centerX + arcSize, centerY + arcSize);
        ringRect = new RectF(arcBounds.left + RING_STROKE, arcBounds.top + RING_STROKE,
                arcBounds.right - RING_STROKE, arcBounds.bottom - RING_STROKE);

        // Gradient end points sit on the diagonal at the ring radius, so the colour runs across
        // the ring from lower left to upper right.
        float offset = adjustedRing / SQRT_2;
        LinearGradient shader = new LinearGradient(
                centerX - offset, centerY + offset,
                centerX + offset, centerY - offset,
                ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                Shader.TileMode.CLAMP
        );
        arcPaint.setShader(shader);
        // Only finished segments are drawn solid, up to the second-to-last boundary, and
        // drawBreathingArc pulses the latest one: for [0, 40, 90] the solid arc covers 270 to 310
        // degrees and the pulse 310 to 360.
        if (angleStack.size() > 1) {
            canvas.drawArc(ringRect, 270f, angleStack.get(angleStack.size() - 2), false, arcPaint);
        }

        drawCenterDot(canvas);
        drawBreathingArc(canvas);
        drawRecordTicks(canvas);
    }

    private void drawVideoButton(Canvas canvas) {
        float factor;
        // Full screen draws a faded white disc inside a white ring one RING_STROKE inside
        // innerRadius; otherwise a gradient disc of radius innerRadius carries a faded white disc
        // one RING_STROKE smaller.
        if (mIsFullScreen) {
            float adjustedRing = innerRadius - RING_STROKE;

            // Created on first use and reused; only its alpha changes per frame.
            if (dotPaint == null) {
                dotPaint = new Paint();
                dotPaint.setStyle(Paint.Style.FILL);
                dotPaint.setAntiAlias(true);
                dotPaint.setColor(colorWhite);
                dotPaint.setStrokeWidth(RING_STROKE);
            }

            dotPaint.setAlpha((int) (alphaValue * 255));
            canvas.drawCircle(centerX, centerY, adjustedRing - RING_STROKE / 2, dotPaint);
            ringPaint.setColor(colorWhite);
            ringPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY, adjustedRing, ringPaint);
        } else {
            factor = innerRadius - RING_STROKE;
            LinearGradient shader = new LinearGradient(
                    centerX - factor, centerY + factor,
                    centerX + factor, centerY - factor,
                    ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                    ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                    Shader.TileMode.CLAMP
            );
            gradientPaint.setStrokeWidth(RING_STROKE);
            gradientPaint.setColor(colorAccent);
            gradientPaint.setShader(shader);
            gradientPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, RING_STROKE + factor, gradientPaint);
            if (dotPaint == null) {
                dotPaint = new Paint();
                dotPaint.setStyle(Paint.Style.FILL);
                dotPaint.setAntiAlias(true);
                dotPaint.setColor(colorWhite);
                dotPaint.setStrokeWidth(RING_STROKE);
            }
            dotPaint.setAlpha((int) (alphaValue * 255));
            canvas.drawCircle(centerX, centerY, factor, dotPaint);
        }
        // The center dot shrinks with the fade: half of CENTER_DOT_SIZE at alpha 1, a quarter at
        // 0.5, nothing at 0.
        factor = CENTER_DOT_SIZE * 0.5f;
        float offset = factor * alphaValue;
        LinearGradient shader = new LinearGradient(
                centerX - offset, centerY + offset,
                centerX + offset, centerY - offset,
                ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                Shader.TileMode.CLAMP
        );
        fillPaint.setColor(colorAccent);
        fillPaint.setShader(shader);
        canvas.drawCircle(centerX, centerY, offset, fillPaint);
    }

    private void drawPhotoButton(Canvas canvas) {
        float factor;
        if (mIsFullScreen) {
            // Switches ringPaint to FILL for a solid white disc, so each other routine that uses
            // ringPaint sets its own style first.
            factor = innerRadius - RING_STROKE / 2;
            ringPaint.setColor(colorWhite);
            ringPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, factor * scale, ringPaint);

        } else {
            // The stroke is centered half a stroke outside factor, so the ring's inner edge lies
            // at factor and its outer edge at factor + RING_STROKE.
            factor = scale * (innerRadius - RING_STROKE);
            float offset = factor / SQRT_2;
            LinearGradient shader = new LinearGradient(
                    centerX - offset, centerY + offset,
                    centerX + offset, centerY - offset,
                    ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                    ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                    Shader.TileMode.CLAMP
            );
            gradientPaint.setStrokeWidth(RING_STROKE);
            gradientPaint.setColor(colorAccent);
            gradientPaint.setShader(shader);
            gradientPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY, factor + RING_STROKE / 2, gradientPaint);
        }
        // Center dot of half CENTER_DOT_SIZE, scaled with the button.
        float factor2 = CENTER_DOT_SIZE * 0.5f * scale;
        float offset2 = factor2 / SQRT_2;
        LinearGradient shader = new LinearGradient(
                centerX - offset2, centerY + offset2,
                centerX + offset2, centerY - offset2,
                ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                Shader.TileMode.CLAMP
        );
        fillPaint.setColor(colorAccent);
        fillPaint.setShader(shader);
        canvas.drawCircle(centerX, centerY, factor2, fillPaint);
    }

    private static final float ARC_STEP = 3f;
    private long mRecordTime = 0;
    /**
     * When true, drawNormalButton rebuilds the arc gradient from the current innerRadius and scale
     * on its next frame; set on a photo-type press and cleared once rebuilt or on release.
     */
    private boolean gradientPending = true;

    private void drawNormalButton(Canvas canvas) {
        float factor;
        // Windowed look: the ring is transparent while dotRadius is at its idle size and faint
        // black once the expand animation has shrunk it.
        if (!mIsFullScreen) {
            factor = scale * ((float) dotRadius) * 2.0f / 3.0f;
            LinearGradient shader = new LinearGradient(
                    centerX - factor, centerY + factor,
                    centerX + factor, centerY - factor,
                    ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                    ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                    Shader.TileMode.CLAMP
            );
            fillPaint.setColor(colorAccent);
            fillPaint.setShader(shader);
            ringPaint.setStyle(Paint.Style.STROKE);
            if (dotRadius == RECT_SIZE_IDLE) {
                ringPaint.setColor(colorTransparent);
            } else {
                ringPaint.setColor(colorBlackTenth);
            }
        } else {
            fillPaint.setShader(null);
            fillPaint.setColor(colorTransparent);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(STROKE_WIDTH);
            ringPaint.setColor(colorWhite);
        }
        // expandAnimator clamps dotRadius at DOT_SIZE_MIN, so once it gets there the center dot is
        // drawn with radius zero.
        if (dotRadius > DOT_SIZE_MIN) {
            canvas.drawCircle(centerX, centerY, ((float) dotRadius) * scale, fillPaint);
        } else {
            canvas.drawCircle(centerX, centerY, 0.0f, fillPaint);
        }
        arcBounds = new RectF(centerX - innerRadius * scale, centerY - innerRadius * scale, centerX + innerRadius * scale, centerY + innerRadius * scale);
        ringRect = new RectF(arcBounds.left + RING_STROKE, arcBounds.top + RING_STROKE, arcBounds.right - RING_STROKE, arcBounds.bottom - RING_STROKE);

        // centerX - ringRect.left works out to innerRadius * scale - RING_STROKE.
        canvas.drawCircle(centerX, centerY, centerX - ringRect.left, ringPaint);
        // The arc gradient is cached across frames and rebuilt only when a press has flagged it.
        if (gradientPending) {
            factor = (innerRadius * scale) / SQRT_2;
            LinearGradient shader = new LinearGradient(
                    centerX - factor, centerY + factor,
                    centerX + factor, centerY - factor,
                    ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                    ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                    Shader.TileMode.CLAMP
            );
            arcPaint.setShader(shader);
            gradientPending = false;
        }
        canvas.drawArc(ringRect, 270.0f, sweepAngle, false, arcPaint);

    }

    private long lastTime;

    void drawProgressArc(Canvas canvas, float maxRadius) {
        // Puts the gradient end points on the diagonal at maxRadius from the center: 60 px gives
        // about 42.4 px per axis.
        float maxRadius2 = maxRadius / SQRT_2;
        LinearGradient shader = new LinearGradient(
                centerX - maxRadius2, centerY + maxRadius2,
                centerX + maxRadius2, centerY - maxRadius2,
                ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                Shader.TileMode.CLAMP
        );
        arcPaint.setShader(shader);
        canvas.drawArc(ringRect, 270.0f, sweepAngle, false, arcPaint);
    }

    void drawRedPoint(Canvas canvas) {
        redPaint.setColor(ContextCompat.getColor(mContext, R.color.shutter_red_point));
        // A 5-degree mark from 357.5 to 2.5 degrees, centered on canvas angle 0, the right-hand
        // side of ringRect.
        canvas.drawArc(ringRect, 357.5f, 5.0f, false, redPaint);
    }

    private void drawCenterDot(Canvas canvas) {
        // Radius SMALL_DOT_SIZE scaled with the button, with the gradient spanning its diagonal.
        float factor = scale * SMALL_DOT_SIZE;
        float offset = factor / SQRT_2;
        LinearGradient shader = new LinearGradient(
                centerX - offset, centerY + offset,
                centerX + offset, centerY - offset,
                ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                Shader.TileMode.CLAMP);
        fillPaint.setColor(colorAccent);
        fillPaint.setShader(shader);
        canvas.drawCircle(centerX, centerY, factor, fillPaint);
    }

    private void drawRecordTicks(Canvas canvas) {
        // One or no entry means only the zero baseline exists and no segment has ended.
        if (angleStack.size() <= 1) {
            return;
        }
        redPaint.setColor(ContextCompat.getColor(mContext, R.color.shutter_recall));
        // Index 0 is the baseline and the last entry is skipped, so ticks mark inner boundaries:
        // [0, 40, 90] gets a 3-degree tick at 40, plus one at 90 while in PHASE_PHOTO. They use
        // ringPaint as the calling frame left it, a light grey stroke.
        for (int i = 1; i < angleStack.size() - 1; i++) {
            float angle = angleStack.get(i);
            canvas.drawArc(ringRect, angle + 270f, ARC_STEP, false, ringPaint);
        }
        if (recordState == PHASE_PHOTO) {
            canvas.drawArc(ringRect, angleStack.peek() + 270f, ARC_STEP, false, ringPaint);
        }
    }

    private void drawBreathingArc(Canvas canvas) {
        if (angleStack.size() <= 1) {
            return;
        }
        // The last two boundaries, so the pulse covers the most recent segment.
        float start = angleStack.get(angleStack.size() - 2);
        float end = angleStack.get(angleStack.size() - 1);
        redPaint.setColor(ContextCompat.getColor(mContext, R.color.shutter_recall));
        // pulse the alpha of the latest segment with a period of 1024 ms
        double time = (int) SystemClock.uptimeMillis();
        // The alpha peaks at 255 a quarter of the way through each 1024 ms period and reaches its
        // minimum, near 0, at three quarters.
        int alpha = (int) (Math.sin(time * 2 * Math.PI / 1024) * 128.0 + 127.0);
        redPaint.setAlpha(alpha);
        canvas.drawArc(ringRect, start + 270f, end - start, false, redPaint);
        // Invalidating during the draw schedules another frame, so the paused frame keeps
        // redrawing and the pulse moves for as long as it is shown.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is filtered; returning false there makes the view ignore the rest of
        // that gesture, while later events of an accepted gesture go straight to handleTouch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isTouchInside(event.getX(), event.getY()) || ClickThrottle.isFastClick(200L)) {
                return false;
            }
        }
        return handleTouch(event);
    }

    private boolean isTouchInside(float x, float y) {
        // A square hit box, not a circle: each axis may be up to (halfSize + STROKE_WIDTH) * scale
        // plus 10 dp from the center, about 48 dp at scale 1 with the 35 dp and 3 dp sizes.
        return Math.abs(x - centerX) < (halfSize + STROKE_WIDTH) * scale + ScreenUtils.dpToPx(10.0f) &&
               Math.abs(y - centerY) < (halfSize + STROKE_WIDTH) * scale + ScreenUtils.dpToPx(10.0f);
    }

    private boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (shutterType == TYPE_PHOTO) {
                    handleNormalPress();
                    gradientPending = true;
                } else if (shutterType == TYPE_VIDEO) {
                    handleLongPress();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (shutterType == TYPE_PHOTO) {
                    // A cancel within 300 ms of the press only marks the finger as up, which stops
                    // the delayed start without reporting a click; later cancels and every
                    // ACTION_UP go through handleNormalRelease.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL
                            && SystemClock.uptimeMillis() - mDownTime < CLICK_THRESHOLD_MS) {
                        isPressUp = true;
                    } else {
                        handleNormalRelease();
                    }
                    gradientPending = false;
                } else if (shutterType == TYPE_VIDEO) {
                    onVideoRelease();
                }
                return true;
        }
        return true;
    }

    /**
     * Runs the photo-type press logic without a touch event, so the hit box and ClickThrottle
     * checks in onTouchEvent are skipped; video type ignores it.
     */
    public void onPhotoPress() {
        if (shutterType == TYPE_PHOTO) {
            handleNormalPress();
        }
    }

    /**
     * Counterpart of onPhotoPress; it times against the same mDownTime, so a pair within 300 ms
     * reports a click.
     */
    public void onPhotoRelease() {
        if (shutterType == TYPE_PHOTO) {
            handleNormalRelease();
        }
    }

    private void onVideoRelease() {
    }

    /**
     * isPressUp is set first so the pending delayed start is stopped even on an early return. With
     * MODE_NONE, a press and a release 120 ms later report a click and the 300 ms runnable then
     * does nothing; a release 2000 ms after recording began stops it and reports the stop.
     */
    private void handleNormalRelease() {
        Logger2.i(TAG, "shutter button normal action up");
        isPressUp = true;
        if (mode == MODE_CLICK || mode == MODE_LONG_PRESS) {
            return;
        }

        if (SystemClock.uptimeMillis() - mDownTime < CLICK_THRESHOLD_MS) {
            if (normalVideoListener != null) {
                normalVideoListener.onNormalVideoClick();
            }
            return;
        }

        // A hold past the threshold that never started recording ends here without callbacks.
        if (!mIsRecording) {
            return;
        }
        stopRecording();

        if (normalVideoListener != null) {
            normalVideoListener.onNormalVideoStop();
        }
    }

    private void handleNormalPress() {
        Logger2.i(TAG, "shutter button normal action down");
        // The 500 ms window is checked before the busy test, and lastTapTime is refreshed only
        // after that test passes, so a press refused as busy does not extend the window.
        if (SystemClock.uptimeMillis() - lastTapTime < 500) {
            return;
        }
        if (normalVideoListener != null && normalVideoListener.isNormalVideoBusy()) {
            return;
        }

        lastTapTime = SystemClock.uptimeMillis();

        // Presses while recording, in MODE_RECORD or while disabled are dropped, after the tap
        // time has already been refreshed.
        if (mIsRecording || mode == MODE_RECORD || !clickEnabled) {
            return;
        }

        if (mode == MODE_CLICK) {
            if (normalVideoListener != null) {
                normalVideoListener.onNormalVideoClick();
            }
            return;
        }

        if (mode == MODE_LONG_PRESS) {
            mIsRecording = true;
            recordStartTime = SystemClock.uptimeMillis();
            timer.start(0L, 50L);
            startDotAnimation(500);
            if (normalVideoListener != null) {
                normalVideoListener.onNormalVideoStart();
            }
            return;
        }

        // mDownTime is stamped only on the MODE_NONE path, the one handleNormalRelease times
        // against.
        mDownTime = SystemClock.uptimeMillis();
        isPressUp = false;

        // start recording if the finger is still down after the click threshold
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                if (isPressUp || mIsRecording) {
                    return;
                }

                // Recording needs API level 18 (JELLY_BEAN_MR2) or later; older devices get a
                // toast instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    ToastUtils.makeText(mContext, R.string.str_api_low, Toast.LENGTH_SHORT).show();
                    return;
                }

                mIsRecording = true;
                recordStartTime = SystemClock.uptimeMillis();
                timer.start(0L, 50L);
                startDotAnimation(500);
                // Same start sequence as the MODE_LONG_PRESS path, plus the expand animation that
                // grows innerRadius toward half the button size.
                startExpandAnimation(800);

                if (normalVideoListener != null) {
                    normalVideoListener.onNormalVideoStart();
                }
            }
        };
        // The 300 ms delay matches CLICK_THRESHOLD_MS, so a release before it counts as a click
        // and the runnable finds isPressUp set.
        postDelayed(r, 300L);
    }

    private static final int BAR_HEIGHT = ScreenUtils.dpToPx(18.0f);
    private static final int SMALL_DOT_SIZE = ScreenUtils.dpToPx(11.0f);
    private static final int BAR_CORNER_RADIUS = ScreenUtils.dpToPx(2.0f);

    private void handleLongPress() {
        if (SystemClock.uptimeMillis() - lastTapTime < 500) {
            return;
        }
        lastTapTime = SystemClock.uptimeMillis();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ToastUtils.makeText(mContext, R.string.str_api_low, Toast.LENGTH_SHORT).show();
            return;
        }

        // Idle asks for a photo capture, PHASE_PHOTO for recording to begin, PHASE_VIDEO and
        // PHASE_PAUSED to continue; only the idle branch checks for null, so the listener must be
        // registered before the other states are reached.
        switch (recordState) {
            case PHASE_IDLE:
                if (longVideoListener != null) {
                    longVideoListener.onLongPhotoCapture();
                }
                break;
            case PHASE_PHOTO:
                longVideoListener.onLongVideoBegin();
                break;
            case PHASE_VIDEO:
            case PHASE_PAUSED:
                longVideoListener.onLongVideoContinue();
                break;
            default:
                break;
        }
    }

    private ValueAnimator pressAnimator;
    private ValueAnimator expandAnimator;

    /**
     * Photo-type recording callbacks: start when recording begins, stop on release or a full
     * circle, click for a short tap, and isNormalVideoBusy lets the host refuse new presses.
     */
    public interface ShutterNormalVideoListener {
        void onNormalVideoStart();

        boolean isNormalVideoBusy();

        void onNormalVideoStop();

        void onNormalVideoClick();
    }

    private long mDownTime;

    /**
     * Both known types stop the timer, restore animated sizes and zero the arc; other values are
     * ignored. mIsRecording and recordState are left unchanged.
     */
    public void reset(int type) {
        switch (type) {
            case TYPE_PHOTO:
            case TYPE_VIDEO:
                if (timer != null) {
                    timer.stop();
                }
                cancelAnimations();
                sweepAngle = 0;
                mRecordTime = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Video-type host callbacks; handleLongPress calls the first three by recordState and
     * finishRecordingIfLongEnough calls onLongVideoStopRequested(true).
     */
    public interface ShutterLongVideoListener {
        void onLongPhotoCapture();
        void onLongVideoBegin();
        void onLongVideoContinue();
        void onLongVideoFinish();
        void onLongVideoCancel();
        void onLongVideoStopRequested(boolean stop);
        void onLongVideoProgress(int progress);
        void onEffectSelected(CameraEffect effect);
        void onLongVideoPrepare();
        void onLongVideoReady();
        void onLongVideoSave();
        void onLongVideoDiscard();
    }

    public void setShutterButtonLongVideoEventListener(ShutterLongVideoListener listener) {
        longVideoListener = listener;
    }

    public int getViewHeight() {
        return BUTTON_SIZE;
    }

    public void setShutterNormalVideoEventListener(ShutterNormalVideoListener listener) {
        normalVideoListener = listener;
    }

    /**
     * Current arc progress in degrees, from 0 up to about 360.
     */
    public float getRecordAngel() {
        return sweepAngle;
    }

    public void setFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        invalidate();
    }

    /**
     * 0.006 degrees per millisecond is 360 / VIDEO_DURATION_MS, so 10000 ms maps to 60 degrees.
     */
    private float timeToAngle(long timeMillis) {
        return timeMillis * 0.006f;
    }

    @Keep
    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public boolean isRecordComplete() {
        return sweepAngle >= 360f;
    }

    public void requestRedraw() {
        invalidate();
    }

    public void requestRedrawNow() {
        invalidate();
    }

    public void setUpClickAble(boolean clickAble) {
        clickEnabled = clickAble;
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    /**
     * The animators are cancelled before the sizes are restored, so no later update callback
     * overwrites the idle values; the redraw is posted 1000 ms later rather than at once.
     */
    private void cancelAnimations() {
        if (pressAnimator != null) {
            pressAnimator.cancel();
        }
        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
        if (innerRadiusAnimator != null) {
            innerRadiusAnimator.cancel();
        }

        dotRadius = RECT_SIZE_IDLE;
        innerRadius = RECT_SIZE_MIN;
        cornerRadius = CORNER_RADIUS_IDLE;

        postInvalidateDelayed(1000);
    }

    /**
     * pressAnimator's listener only invalidates, so this forces a redraw on each animation frame
     * for duration ms.
     */
    private void startDotAnimation(int duration) {
        pressAnimator.setDuration(duration);
        pressAnimator.start();
    }

    private void startExpandAnimation(int duration) {
        expandAnimator.setDuration(duration);
        expandAnimator.start();
    }

    /**
     * Runs innerRadiusAnimator, which raises innerRadius from RECT_SIZE_MIN to RECORD_RING_SIZE.
     */
    private void startShrinkAnimation(int duration) {
        innerRadiusAnimator.setDuration(duration);
        innerRadiusAnimator.start();
    }

    @Override
    public void buildDrawingCache(boolean autoScale) {
        super.buildDrawingCache(autoScale);
    }

    @Override
    public void buildDrawingCache() {
        super.buildDrawingCache();
    }

    private void setupAnimators() {
        // Grows innerRadius from RECT_SIZE_MIN to half the button size while shrinking the dot and
        // corner.
        expandAnimator = ObjectAnimator.ofInt(RECT_SIZE_MIN, BUTTON_SIZE / 2);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerRadius = (int) animation.getAnimatedValue();
                // The step grows with the ring and is subtracted again every frame: with
                // RECT_SIZE_MIN at 35 px, innerRadius 47 removes 2 px, and within 5 px of the
                // start integer division gives 0. A value can dip below its floor for one frame
                // before the next update clamps it, e.g. dotRadius 12 minus 4 gives 8, then 10.
                int step = (innerRadius - RECT_SIZE_MIN) / 6;
                if (dotRadius <= DOT_SIZE_MIN) {
                    dotRadius = DOT_SIZE_MIN;
                } else {
                    dotRadius -= step;
                }

                if (cornerRadius <= STROKE_WIDTH) {
                    cornerRadius = STROKE_WIDTH;
                } else {
                    cornerRadius -= step;
                }
                invalidate();
            }
        });

        pressAnimator = ObjectAnimator.ofInt(ScreenUtils.dpToPx(10.0f), ScreenUtils.dpToPx(35.0f));
        pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });

        // Moves innerRadius from RECT_SIZE_MIN up to RECORD_RING_SIZE, the ring size the recording
        // frames draw at.
        innerRadiusAnimator = ObjectAnimator.ofInt(RECT_SIZE_MIN, RECORD_RING_SIZE);
        innerRadiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int radius = (int) animation.getAnimatedValue();
                innerRadius = radius;
                invalidate();
            }
        });
    }

    /**
     * Called from onTick only in video type: onTimeTick gets each tick's uptime and
     * onLongVideoMaxReached fires when the arc reaches 360 degrees while recording.
     */
    interface ShutterLongVideoTimeListener {
        void onLongVideoMaxReached();
        void onTimeTick(long tick);
    }

    public void setShutterLongVideoTimeListener(ShutterLongVideoTimeListener listener) {
        longVideoTimeListener = listener;
    }

    /**
     * Toggles recording: from idle it resumes the timer from the current arc in PHASE_PHOTO
     * without pushing a baseline or changing recordDuration; while recording it calls
     * stopRecording, which zeroes the arc.
     */
    public void startVideoRecording() {
        if (!mIsRecording) {
            mIsRecording = true;
            recordStartTime = SystemClock.uptimeMillis();
            timer.start(0L, 50L);
            recordState = PHASE_PHOTO;
        } else {
            stopRecording();
        }
    }

    /**
     * Only switches the frame to drawPausedFrame; the timer and mIsRecording are untouched.
     */
    public void setPausedState() {
        recordState = PHASE_PAUSED;
        invalidate();
    }

    /**
     * Full video-type reset: idle state, zeroed arc and time, both stacks emptied, then reset
     * cancels animations and restores sizes.
     */
    public void resetAll() {
        recordState = PHASE_IDLE;
        stopRecording();
        angleStack.clear();
        timeStack.clear();
        reset(ShutterButton.TYPE_VIDEO);
    }

    /**
     * PHASE_VIDEO is set even when not recording; only an active recording stops the timer and
     * pushes its end point. After 12000 ms at 0.006 degrees per ms, 72 and 12000 are pushed.
     */
    public void pauseRecording() {
        recordState = PHASE_VIDEO;
        if (mIsRecording) {
            mIsRecording = false;
            timer.stop();
            angleStack.push(sweepAngle);
            timeStack.push(mRecordTime);
        }
        invalidate();
    }

    public void deleteLastSegment() {
        // Both stacks change together in every method that touches them, so timeStack's size
        // stands for both. [0, 72, 150] becomes [0, 72] with sweepAngle 72, and [0, 72] becomes
        // [0] with sweepAngle 0 and PHASE_VIDEO.
        if (!timeStack.isEmpty() && timeStack.size() != 1) {
            timeStack.pop();
            angleStack.pop();
            mRecordTime = timeStack.peek();
            sweepAngle = angleStack.peek();
            recordState = PHASE_VIDEO;
            invalidate();
            return;
        }
        // Both stacks are cleared on this path.
        angleStack.clear();
        timeStack.clear();
        // An empty or single-entry stack returns the button to idle, and reset zeroes the arc and
        // stops the timer.
        recordState = PHASE_IDLE;
        reset(TYPE_VIDEO);
    }

    public void finishRecordingIfLongEnough() {
        if (!mIsRecording) {
            return;
        }

        // Converts the arc back to milliseconds: 9 degrees at 60000 ms per circle is 1500 ms and
        // passes, while 6 degrees gives exactly 1000 and is refused.
        float time = sweepAngle * recordDuration / 360.0f;
        if (time <= 1000) {
            return;
        }

        // Only the flag and state change here before the listener gets
        // onLongVideoStopRequested(true); the timer is not stopped in this method.
        mIsRecording = false;
        recordState = PHASE_VIDEO;
        if (longVideoListener != null) {
            longVideoListener.onLongVideoStopRequested(true);
        }
    }

    /**
     * Each start from idle forces the 60000 ms circle and pushes a zero pair onto both stacks; a
     * call while recording goes to stopRecording instead.
     */
    public void startRecording() {
        if (!mIsRecording) {
            recordDuration = VIDEO_DURATION_MS;
            mIsRecording = true;
            recordState = PHASE_PHOTO;
            recordStartTime = SystemClock.uptimeMillis();
            timer.start(0L, 50L);
            angleStack.push(0f);
            timeStack.push(0L);
            // Grows innerRadius to RECORD_RING_SIZE over 500 ms for the recording frames.
            startShrinkAnimation(500);
        } else {
            stopRecording();
        }
    }

    /**
     * Zeroes the arc and time and returns to PHASE_IDLE but keeps the segment stacks, which
     * resetAll and deleteLastSegment clear.
     */
    public void stopRecording() {
        mIsRecording = false;
        timer.stop();
        recordState = PHASE_IDLE;
        sweepAngle = 0f;
        mRecordTime = 0L;
        invalidate();
    }

    /**
     * Restarts the 500 ms window, so either press handler drops a press that follows within it.
     */
    public void refreshLastTapTime() {
        lastTapTime = SystemClock.uptimeMillis();
    }
}
