/*
 * Draws a round capture button whose touch handling depends on mBtnStatus. Photo mode reports
 * press and click. Video mode starts a timed recording on press. Default mode tells a tap from a
 * hold by a 300 ms threshold. startPressing starts a main-looper TickTimer firing every 16 ms.
 * Past the threshold, each tick moves READY to RECORDING, reports onRecordStart, and grows the
 * progress arc and ring until mDuration is used up. At that point it reports onRecordFinish and
 * resets the drawing. finishPressing ends a press early, reporting a click or a finished
 * recording. Theme events and locked mode pick the paint colors.
 */
package com.garreza.plus.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.sweet.common.event.CameraRatioChangeEvent;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;
import com.garreza.sweet.sdk.utils.TickTimer;
import com.lm.components.utils.ToastUtils;

public class VideoButton extends View {
    static final String TAG = "VideoButton";
    /**
     * Durations in milliseconds. mDuration is the time after the threshold over which the progress
     * arc fills the whole circle.
     */
    public static final float DEFAULT_DURATION = 10000;
    public static final float SHORT_DURATION = 6000;
    static final float FULL_CIRCLE = 360;
    /**
     * A default-mode press released before this long counts as a click; held longer, it becomes a
     * recording.
     */
    static final long LONG_PRESS_THRESHOLD = 300; // 300ms

    /**
     * onMeasure always reports this fixed square, and every drawing position is derived from it.
     */
    static final int BUTTON_SIZE = ScreenUtils.dpToPx(96);
    static final int STROKE_WIDTH = ScreenUtils.dpToPx(5);

    /**
     * READY is set on press. The tick moves it to RECORDING past the threshold, and it becomes
     * COMPLETE once the recording has been finished, which stops the tick from finishing it again.
     */
    static final int STATE_READY = 1;
    static final int STATE_RECORDING = 2;
    static final int STATE_COMPLETE = 3;

    /**
     * Selects the branch in onTouchEvent, startPressing and finishPressing. Only DEFAULT runs the
     * full release path that decides between click and recording.
     */
    public static final int BTN_STATUS_DEFAULT = 0;
    public static final int BTN_STATUS_PHOTO = 1;
    public static final int BTN_STATUS_VIDEO = 2;
    public static final int BTN_STATUS_DISABLED = 3;

    int mWhiteColor;
    float mCircleRadius;
    float mNormalRadius;
    float mPressedRadius;
    int mShadowRadius = ScreenUtils.dpToPx(3);
    int mPressExpand;
    /**
     * Stays 0 outside a recording. Ticks set it to the expanded ring radius so the background disc
     * fills behind the ring.
     */
    int mInnerRadius = 0;

    Paint mProgressPaint;
    Paint mTrackPaint;
    Paint mShadowPaint;
    Paint mBackgroundPaint;
    Paint mCirclePaint;
    float mCenterX;
    float mCenterY;
    float mRadius;
    float mRingRadius;
    float mArcStartAngle;
    float mArcSweepAngle;
    float mDuration = DEFAULT_DURATION;
    int mProgressColor;
    int mTrackColor;
    int mIdleColor;
    int mPressedColor;
    int mShadowColor;
    int mShallowColor;
    int mDeepColor;
    int mBlackColor;
    int mYellowColor;
    /**
     * Reused on every draw instead of allocating a new rect per frame.
     */
    private RectF mArcRect;

    RectF mProgressRect;
    int mState;
    long mDownTime;
    Context mContext;
    VideoButtonListener mListener;
    TickTimer mTimer;
    /**
     * startPressing sets this false in video mode. Only setTouchAble sets it back.
     */
    boolean mTouchable = true;
    boolean mVideoEnabled = true;
    boolean mLightTheme = true; // 亮色主题判断

    int mBtnStatus = BTN_STATUS_DEFAULT; // BTN_STATUS

    private float mScale = 1.0f;
    /**
     * Set by setLockedMode and cleared by setUnlockedMode. While true, theme events,
     * restoreCircleColor and refreshCircleColor leave the circle color alone.
     */
    private boolean mLocked = false;

    /**
     * Apart from the default-mode down check and the last call in finishPressing, callbacks are
     * invoked without a null check. The listener must therefore be set before any touch or call to
     * startPressing.
     */
    public interface VideoButtonListener {
        boolean shouldInterceptDown();

        void onPressDown();

        void onPressRelease();

        void onClick();

        void onRecordStart();

        void onRecordFinish();
    }

    public VideoButton(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public VideoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public VideoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public void setBtnStatus(int btnStatus) {
        this.mBtnStatus = btnStatus;
    }

    public void setVideoButtonLsn(VideoButtonListener img) {
        this.mListener = img;
    }

    public void setVideoAble(boolean able) {
        this.mVideoEnabled = able;
    }

    public void setTouchAble(boolean able) {
        this.mTouchable = able;
    }

    void init() {
        mProgressColor = ContextCompat.getColor(mContext, R.color.app_color);
        mTrackColor = ContextCompat.getColor(mContext, R.color.white);
        mWhiteColor = ContextCompat.getColor(mContext, R.color.white);
        mBlackColor = ContextCompat.getColor(mContext, R.color.black);
        mYellowColor = ContextCompat.getColor(mContext, R.color.gif_yellow);
        mIdleColor = ContextCompat.getColor(mContext, R.color.white);
        mPressedColor = ContextCompat.getColor(mContext, R.color.white_thirty_percent);
        mShadowColor = ContextCompat.getColor(mContext, R.color.black_thirty_percent);
        mShallowColor = ContextCompat.getColor(mContext, R.color.circle_shallow_translucent_bg);
        mDeepColor = ContextCompat.getColor(mContext, R.color.circle_deep_translucent_bg);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeWidth(STROKE_WIDTH);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        mTrackPaint = new Paint();
        mTrackPaint.setColor(mTrackColor);
        mTrackPaint.setAntiAlias(true);
        mTrackPaint.setStrokeWidth(STROKE_WIDTH);
        mTrackPaint.setStyle(Paint.Style.STROKE);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(mPressedColor);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(mShallowColor);
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //editor 白色边框，用于亮暗不同的拍摄界面
        mShadowPaint = new Paint();
        mShadowPaint.setColor(ContextCompat.getColor(mContext, R.color.white));
        mShadowPaint.setStyle(Paint.Style.STROKE);
        mShadowPaint.setStrokeWidth(ScreenUtils.dpToPx(2.5f));
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);

        // Integer division, so an odd pixel size rounds down: 289 px gives a center at 144.
        mCenterX = BUTTON_SIZE / 2;
        mCenterY = BUTTON_SIZE / 2;
        mRadius = ScreenUtils.dpToPx(37.5f);
        mPressExpand = ScreenUtils.dpToPx(7);
        mNormalRadius = ScreenUtils.dpToPx(35);
        mPressedRadius = ScreenUtils.dpToPx(35);
        mArcRect = new RectF();
        mCircleRadius = mNormalRadius;
        mRingRadius = mRadius + (float) STROKE_WIDTH / 2; // should be the middle of the ring
        // Canvas angles grow clockwise from 3 o'clock, so 270° starts the arc at 12 o'clock and it
        // fills clockwise.
        mArcStartAngle = FULL_CIRCLE * 3 / 4;
        mArcSweepAngle = 0;
        // drawArc strokes centered on this oval, so its edge is the circle of radius mRadius.
        mProgressRect = new RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);

        // Ticks arrive on the main looper, so tick code can change paints and call invalidate
        // directly.
        mTimer = new TickTimer(Looper.getMainLooper(), mTimerListener);
        // Shadow layers on shapes are drawn reliably only by software rendering, so the view uses
        // a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mShadowPaint);
    }

    /***
     * 注册切换颜色事件
     */
    public void registerRatioEvent() {
        EventCenter.getInstance().register("CameraRatioChangeEvent", mRatioChangeListener);
    }

    /***
     * 解除注册切换颜色事件
     */
    public void unregisterRatioEvent() {
        EventCenter.getInstance().unregister("CameraRatioChangeEvent", mRatioChangeListener);
    }
    EventListener mRatioChangeListener = new EventListener() {
        @Override
        public boolean onEvent(SdkEvent sdkEvent) {
            // The cast assumes only CameraRatioChangeEvent is delivered under this key. Its
            // ratioChanged flag is used as the light-theme switch.
            CameraRatioChangeEvent event = (CameraRatioChangeEvent) sdkEvent;
            boolean lightTheme = event.ratioChanged;

            mLightTheme = lightTheme;
            mTrackColor = ContextCompat.getColor(mContext, lightTheme ? R.color.white : R.color.black);
            // A shadow radius of 0 turns off the border's shadow in the dark theme.
            mShadowPaint.setShadowLayer(lightTheme ? mShadowRadius : 0, 0, 0, mShadowColor);

            // While locked, the track and circle paints keep the locked colors and the view is
            // not redrawn here; the theme colors apply on unlock.
            if (!mLocked) {
                mTrackPaint.setColor(mTrackColor);
                mCirclePaint.setColor(lightTheme ? mPressedColor : mIdleColor);
                invalidate();
            }

            return false;
        }
    };


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing order is background disc, inner circle, white border, full track, then progress
        // arc, so each paints over the one before. All radii scale with mScale.
        canvas.drawCircle(mCenterX, mCenterY, mInnerRadius * mScale, mBackgroundPaint);

        canvas.drawCircle(mCenterX, mCenterY, mCircleRadius * mScale, mCirclePaint);
        // Pulled in by half the shadow radius from the middle of the ring.
        canvas.drawCircle(mCenterX, mCenterY, (mRingRadius - mShadowRadius / 2) * mScale, mShadowPaint);

        // Shrinks the progress rect about its center by mScale. For a 75 dp wide rect at scale
        // 0.8, each side moves in 75 × 0.2 / 2 = 7.5 dp.
        mArcRect.set(
                mProgressRect.left + mProgressRect.width() * (1 - mScale) / 2,
                mProgressRect.top + mProgressRect.height() * (1 - mScale) / 2,
                mProgressRect.right - mProgressRect.width() * (1 - mScale) / 2,
                mProgressRect.bottom - mProgressRect.height() * (1 - mScale) / 2
        );

        canvas.drawArc(mArcRect, mArcStartAngle, FULL_CIRCLE, false, mTrackPaint);
        canvas.drawArc(mArcRect, mArcStartAngle, mArcSweepAngle, false, mProgressPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on DOWN means this view receives no further events of that gesture.
        if (!mTouchable) {
            return false;
        }

        if (mBtnStatus == BTN_STATUS_DISABLED) {
            return false;
        }

        // Only DOWN is hit-tested, so a finger that slides off still delivers MOVE and UP here.
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                !isTouchInside(event.getX(), event.getY())) {
            return false;
        }

        // Returning true keeps the gesture coming. DOWN shows the pressed color and UP reports the
        // click.
        if (mBtnStatus == BTN_STATUS_PHOTO) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mListener.onPressDown();
                    mCirclePaint.setColor(mPressedColor);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    mListener.onClick();
                    break;
            }
            return true;
        } else if (mBtnStatus == BTN_STATUS_VIDEO) {
            // Only DOWN is handled here. startPressing then clears mTouchable, so later events of
            // the gesture return false at the top.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startPressing();
            }
            return true;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // An intercepted DOWN starts no timer. If a later UP reaches finishPressing
                    // with the timer stopped, it only resets the drawing and reports
                    // onPressRelease.
                    if (mListener != null && mListener.shouldInterceptDown()) {
                        return true;
                    }
                    startPressing();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    finishPressing();
                    break;
            }
        }

        return true;
    }


    ////////////////////////////////////////////////////////////////////
    ////          Outside API


    private boolean isTouchInside(float x, float y) {
        // Tests a square of side 2 × mCircleRadius around the center, not the circle itself.
        return (Math.abs((x - mCenterX)) < mCircleRadius && Math.abs((y - mCenterY)) < mCircleRadius);
    }


    /**
     * Photo mode reports press and click at once with no timer. Otherwise the down time is stored
     * and ticks begin with no delay every 16 ms.
     */
    public void startPressing() {
        if (mBtnStatus == BTN_STATUS_DISABLED) {
            return;
        }

        if (mBtnStatus == BTN_STATUS_PHOTO) {
            mListener.onPressDown();
            mListener.onClick();
            return;
        }

        if (mBtnStatus == BTN_STATUS_VIDEO) {
            mTouchable = false;
        }

        mListener.onPressDown();
        mState = STATE_READY;
        mDownTime = System.currentTimeMillis();
        // Stopping first means a repeated call restarts the hold measurement from now.
        mTimer.stopTimer();
        mTimer.startRepeating(0, 16); // one frame
    }

    public void startRecordingImmediately() {
        if (mBtnStatus == BTN_STATUS_DISABLED) {
            return;
        }

        if (mBtnStatus == BTN_STATUS_PHOTO) {
            mListener.onPressDown();
            mListener.onClick();
            return;
        }

        if (mBtnStatus == BTN_STATUS_VIDEO) {
            mTouchable = false;
        }


        mListener.onPressDown();
        mState = STATE_READY;
        // Backdates the press by the 300 ms threshold, so the first tick already starts recording.
        mDownTime = System.currentTimeMillis() - 300L;
        mTimer.stopTimer();
        mTimer.startRepeating(0, 16); // one frame
    }

    public void finishPressing() {
        // In photo and video mode, only onPressRelease is reported. The timer keeps running, so a
        // video-mode recording ends from the tick or from reset.
        if (mBtnStatus != BTN_STATUS_DEFAULT) {
            mListener.onPressRelease();
            return;
        }

        mArcSweepAngle = 0;
        mCirclePaint.setColor(mPressedColor);
        mTrackPaint.setColor(mLocked ? mWhiteColor : mTrackColor);
        mCircleRadius = mNormalRadius;
        mInnerRadius = 0;
        mProgressRect = new RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);
        resetStrokes();
        invalidate();

        // A running timer means the press is still in progress. Released at 200 ms, the state is
        // READY and onClick fires. Released at 2300 ms, it is RECORDING and onRecordFinish fires.
        // If the tick already finished the recording, the timer is stopped and nothing is reported
        // twice.
        if (!mTimer.isStopped()) {
            mTimer.stopTimer();

            if (mState == STATE_READY) {
                mListener.onClick();
            } else if (mState == STATE_RECORDING) {
                mListener.onRecordFinish();
                mState = STATE_COMPLETE;
            }
        }

        if (mListener != null) {
            mListener.onPressRelease();
        }
    }

    /**
     * Stops ticking without any listener callback. The circle and track colors come from locked
     * mode first, then the theme.
     */
    public void reset() {
        mTimer.stopTimer();
        mState = STATE_READY;

        mArcSweepAngle = 0;
        if (mLocked) {
            mCirclePaint.setColor(mShallowColor);
            mTrackPaint.setColor(mWhiteColor);
        } else {
            mCirclePaint.setColor(mLightTheme ? mPressedColor : mIdleColor);
            mTrackPaint.setColor(mTrackColor);
        }
        mProgressPaint.setColor(mProgressColor);
        mCircleRadius = mNormalRadius;
        mRingRadius = mRadius + (float) STROKE_WIDTH / 2; // should be the middle of the ring
        mProgressRect = new RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);
        resetStrokes();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(BUTTON_SIZE, BUTTON_SIZE);
    }

    /**
     * Same effect as refreshCircleColor: the theme color, unless locked.
     */
    public void restoreCircleColor() {
        if (!mLocked) {
            mCirclePaint.setColor(mLightTheme ? mPressedColor : mIdleColor);
            invalidate();
        }
    }

    public void refreshCircleColor() {
        if (!mLocked) {
            mCirclePaint.setColor(mLightTheme ? mPressedColor : mIdleColor);
            invalidate();
        }
    }

    private void resetStrokes() {
        mProgressPaint.setStrokeWidth(STROKE_WIDTH);
        mTrackPaint.setStrokeWidth(STROKE_WIDTH);
        mRingRadius = mRadius + (float) STROKE_WIDTH / 2; // should be the middle of the ring
    }

    /**
     * Mapping: btnColor to mPressedColor, ringBgColor to mIdleColor, ringBgPressedColor to
     * mDeepColor, progressColor to mProgressColor. reset then applies them to the paints.
     */
    public void setColorScheme(int btnColor, int ringBgColor, int ringBgPressedColor, int progressColor) {
        this.mPressedColor = btnColor;
        this.mProgressColor = progressColor;
        this.mDeepColor = ringBgPressedColor;
        this.mIdleColor = ringBgColor;
        reset();
    }

    public void resetColorScheme() {
        this.mPressedColor = ContextCompat.getColor(mContext, R.color.white_thirty_percent);
        this.mProgressColor = ContextCompat.getColor(mContext, R.color.app_color);
        this.mDeepColor = ContextCompat.getColor(mContext, R.color.circle_shallow_translucent_bg);
        this.mIdleColor = ContextCompat.getColor(mContext, R.color.white);
        reset();
    }

    /**
     * Read on every tick, so a change during a recording alters the remaining progress at once.
     */
    public void setDuration(float duration) {
        mDuration = duration;
    }

    public void resetDuration() {
        mDuration = DEFAULT_DURATION;
    }

    /**
     * The editor flag picks the yellow circle, otherwise the shallow translucent one. The track
     * turns white in both cases.
     */
    public void setLockedMode(boolean isEditorMode) {
        mLocked = true;

        if (isEditorMode) {
            mCirclePaint.setColor(mYellowColor);
        } else {
            mCirclePaint.setColor(mShallowColor);
        }

        mTrackPaint.setColor(mWhiteColor);
        invalidate();
    }

    /**
     * In the dark theme the track is black and the circle uses the idle color.
     */
    public void setUnlockedMode(boolean isEditorMode) {
        mLocked = false;

        if (isEditorMode) {
            mCirclePaint.setColor(mYellowColor);
            mTrackPaint.setColor(mBlackColor);
        } else {
            mCirclePaint.setColor(mLightTheme ? mPressedColor : mIdleColor);
            mTrackPaint.setColor(mLightTheme ? mTrackColor : mBlackColor);
        }
        invalidate();
    }

    /**
     * Kept from code shrinking so the setter can still be found by name at runtime.
     */
    @Keep
    public void setScale(float scale) {
        mScale = scale;
        invalidate();
    }

    @Override
    public void buildDrawingCache(boolean autoScale) {
        super.buildDrawingCache(autoScale);
    }

    @Override
    public void buildDrawingCache() {
        super.buildDrawingCache();
    }

    ////////////////////////////////////////////////////////////////////
    ////          产品逻辑控制


    //button自身timer listener
    TickTimer.TickListener mTimerListener = new TickTimer.TickListener() {
        @Override
        public void onTick() {
            // Time since mDownTime, which startRecordingImmediately backdates by the threshold.
            long elapsed = System.currentTimeMillis() - mDownTime;
            // With video disabled, the timer stops at the threshold and mState stays READY. A
            // later finishPressing finds the timer stopped and reports neither click nor finish.
            if (elapsed >= LONG_PRESS_THRESHOLD && !mVideoEnabled) {
                mTimer.stopTimer();
                ToastUtils.makeText(mContext, "安卓系统版本低于4.3无法录制视频", Toast.LENGTH_SHORT).show();
            }
            if (elapsed >= LONG_PRESS_THRESHOLD && mVideoEnabled) {
                if (mState == STATE_READY) {
                    mState = STATE_RECORDING;
                    mListener.onRecordStart();
                }
                mCirclePaint.setColor(mProgressColor);
                mTrackPaint.setColor(mTrackColor);

                // With mDuration 10000 and elapsed 5300, progress is (5300 - 300) / 10000 = 0.5,
                // so the sweep is 180°.
                float progress = (elapsed - LONG_PRESS_THRESHOLD) / mDuration;
                mArcSweepAngle = FULL_CIRCLE * progress;

                // the ring expands during the first tenth of the recording
                float radiusProgress = progress > 0.1f ? 1 : progress / 0.1f;
                int RADIUS_EXPAND = mPressExpand;
                float RADIUS_INNER = STROKE_WIDTH;
                mProgressPaint.setStrokeWidth(RADIUS_INNER);
                mTrackPaint.setStrokeWidth(RADIUS_INNER);

                // Moves outward by up to mPressExpand, in step with the progress rect below.
                mRingRadius = mRadius + RADIUS_EXPAND * radiusProgress + RADIUS_INNER / 2; // should be the middle of the ring
                mProgressRect = new RectF(
                        mCenterX - mRadius - RADIUS_EXPAND * radiusProgress, mCenterY - mRadius - RADIUS_EXPAND * radiusProgress,
                        mCenterX + mRadius + RADIUS_EXPAND * radiusProgress, mCenterY + mRadius + RADIUS_EXPAND * radiusProgress
                );

                // Truncated to whole pixels; the background disc reaches the ring's inner expanded
                // edge.
                mInnerRadius = (int) (mRadius + RADIUS_EXPAND * radiusProgress);

                // The inner circle grows from 0 to mPressedRadius over the same first tenth.
                mCircleRadius = mPressedRadius * radiusProgress;
                // Runs once past the full duration. COMPLETE blocks a repeat, and the isStopped
                // check keeps onRecordFinish from firing after finishPressing already stopped the
                // timer.
                if (progress > 1 && mState != STATE_COMPLETE) {
                    if (!mTimer.isStopped()) {
                        mTimer.stopTimer();
                        mListener.onRecordFinish();
                    }
                    mArcSweepAngle = 0;
                    mCirclePaint.setColor(mPressedColor);
                    mTrackPaint.setColor(mLocked ? mWhiteColor : mTrackColor);
                    mCircleRadius = mNormalRadius;
                    mInnerRadius = 0;

                    mProgressRect = new RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);
                    resetStrokes();
                    invalidate();
                    mState = STATE_COMPLETE;
                }
                // Redraws every tick so the arc and radii follow elapsed time.
                invalidate();
            }
        }
    };
}
