/*
 * Draws a horizontal carousel of round face items around a moving position and turns touches into
 * drags, taps, long presses and animated settling. onDraw puts the centre item at currentX and up
 * to three neighbours on each side. It sizes each neighbour from the Gaussian curve in itemSizeAt
 * and the two searches below it, and makes a neighbour current when it outgrows the centre.
 * onTouch shifts currentX while dragging and starts settleTimer on release. A tap on a neighbour
 * also starts snapTimer, and each timer calls onFaceChosen when it lands. A long press starts
 * growTimer to enlarge the centre circle until release or cancel calls reset.
 */
package com.garreza.plus.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.TickTimer;

import java.util.ArrayList;
import java.util.List;

public class FaceCarouselView extends View implements View.OnTouchListener {
    /**
     * Named states. onTouch and longPressTask set and compare touchState with the raw numbers 1, 3
     * and 4, and only STATE_IDLE is used by name.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_PRESSED = 1;
    static final int STATE_LONG_PRESS = 2;
    static final int STATE_FLING = 3;
    static final int STATE_SETTLED = 4;

    /**
     * Approximation of e used as the base in itemSizeAt, so Math.pow(NATURAL_E, k) behaves as an
     * exponential of k.
     */
    static final double NATURAL_E = 2.71828;

    static final int DURATION_MS = 200;
    static final float ITEM_SIZE_DP = 32.0F;
    static final float CURVE_FACTOR = 4.830918F;
    static final float HALF = 0.5F;
    static final float ANIM_DISTANCE_PX = 200.0F;

    static final int INITIAL_INDEX = 0;
    /**
     * Ratio of a bitmap's half side to its circle radius in drawItem: a 32 px circle holds a
     * bitmap reaching about 24.7 px from centre to edge.
     */
    static final float ITEM_SCALE = 0.77272725F;
    static final long CLICK_DELAY_MS = 10L;
    /**
     * Horizontal distance in pixels a finger must travel before a move counts as a drag and
     * cancels the long press.
     */
    static final int TOUCH_SLOP = ScreenUtils.dpToPx(4.0F);
    /**
     * Largest extra radius growTask adds to the centre circle. onMeasure reserves it in the view
     * height.
     */
    static final float MAX_OFFSET = ScreenUtils.dpToPx(3.0F);

    /**
     * One decoded bitmap per item, in carousel order. A position in this list is the index
     * reported to ChooseFaceLsn.
     */
    List<Bitmap> bitmaps = new ArrayList<>();
    ChooseFaceLsn mLsn;
    GestureActionLsn gesActionLsn;
    FaceMoveLsn faceMoveLsn;

    /**
     * Cursor over item indices for the side passes in onDraw. It is set back to currentIndex
     * before each pass.
     */
    IndexCounter indexCounter = new IndexCounter();

    /**
     * Screen x where the chosen item rests, half the cached screen width by integer division.
     * itemSizeAt also uses it as the width of its curve.
     */
    float centerX;
    /**
     * On-screen x of the centre item. Dragging, settling and snapping move it, and onDraw may jump
     * it to a promoted neighbour.
     */
    float currentX;
    float itemSize;
    float scaleRatio;
    float itemHalfSize;
    float downX;
    /**
     * Value of currentX when the finger lifted; settleTask slides from here to centerX, timed from
     * settleStartTime.
     */
    float settleStartX;
    /**
     * Smallest radius an item is drawn with, and the extra gap added between side items.
     */
    float minItemSpacing;
    float mLastY;

    long settleStartTime;
    long mDownTime;

    /**
     * Index drawn at the centre. onDraw can change it while drawing when a neighbour becomes
     * larger than the centre.
     */
    public int currentIndex;
    /**
     * Index a tap asked for. snapTask stops only after onDraw has made this index the
     * currentIndex.
     */
    int targetIndex;
    /**
     * True from a pressed release until settleTask lands. While it is set, a tap neither snaps nor
     * reports onTapCurrent.
     */
    boolean settling;

    /**
     * Holds 1 from a down until release and 3 once the long press fired. It holds 4 after a long
     * press release and STATE_IDLE after a cancel.
     */
    int touchState;

    boolean touchEnabled = true;
    boolean showOthers = true;
    /**
     * Set once a move passes TOUCH_SLOP. It then blocks both the long press and tap handling for
     * the rest of the gesture.
     */
    boolean moved = false;
    /**
     * When false, a held finger never becomes a long press.
     */
    boolean videoAble = true;

    TickTimer settleTimer;
    TickTimer snapTimer;
    TickTimer growTimer;

    /**
     * Extra radius added to the centre item during a long press, from 0 up to MAX_OFFSET.
     */
    float growOffset;
    float growStep;
    /**
     * Distance from centerX to the tapped item's rest position, positive for an item on the right.
     */
    float snapDistance;

    Paint mCirclePaint;
    Paint bitmapPaint;

    Bitmap currentBitmap;
    Rect srcRect;
    Rect mDstRect;

    Handler mainHandler;
    float mDensity;

    public void setChooseFaceLsn(ChooseFaceLsn lsn) {
        mLsn = lsn;
    }

    TickTimer.TickListener settleTask = new TickTimer.TickListener() {
        public void onTick() {
            // Linear slide over 200 ms. For a release at centerX - 40, after 100 ms the delta is
            // 100 * 40 / 200 = 20, so currentX is centerX - 20.
            float delta = (float) (System.currentTimeMillis() - FaceCarouselView.this.settleStartTime) * (FaceCarouselView.this.centerX - FaceCarouselView.this.settleStartX) / 200.0F;
            FaceCarouselView.this.currentX = FaceCarouselView.this.settleStartX + delta;
            // Stops once currentX reaches or crosses centerX from the side it started on. A
            // release exactly at centerX has a delta of 0 and stops on the first tick.
            if (FaceCarouselView.this.settleStartX <= FaceCarouselView.this.centerX && FaceCarouselView.this.currentX >= FaceCarouselView.this.centerX || FaceCarouselView.this.settleStartX > FaceCarouselView.this.centerX && FaceCarouselView.this.currentX < FaceCarouselView.this.centerX) {
                FaceCarouselView.this.settleTimer.stopTimer();
                FaceCarouselView.this.settling = false;
                // Pins the item exactly on centerX so the last tick's overshoot is never drawn.
                FaceCarouselView.this.currentX = FaceCarouselView.this.centerX;
                FaceCarouselView.this.mLsn.onFaceChosen(FaceCarouselView.this.currentIndex);
            }

            FaceCarouselView.this.invalidate();
        }
    };

    TickTimer.TickListener snapTask = new TickTimer.TickListener() {
        public void onTick() {
            // Moves a fifteenth of snapDistance per tick, opposite to the tapped item's side, so
            // that item drifts towards the centre.
            float step = FaceCarouselView.this.snapDistance / 15.0F;
            FaceCarouselView.this.currentX -= step;
            // Ends only when onDraw has made the target the currentIndex and currentX lies within
            // one step plus one pixel of centerX. It then pins currentX there and reports the
            // index.
            if (FaceCarouselView.this.currentIndex == FaceCarouselView.this.targetIndex && FaceCarouselView.this.currentX < FaceCarouselView.this.centerX + Math.abs(step) + 1.0F && FaceCarouselView.this.currentX > FaceCarouselView.this.centerX - Math.abs(step) - 1.0F) {
                FaceCarouselView.this.snapTimer.stopTimer();
                FaceCarouselView.this.currentX = FaceCarouselView.this.centerX;
                FaceCarouselView.this.mLsn.onFaceChosen(FaceCarouselView.this.currentIndex);
            }

            FaceCarouselView.this.invalidate();
        }
    };

    TickTimer.TickListener growTask = new TickTimer.TickListener() {
        public void onTick() {
            FaceCarouselView.this.growOffset = FaceCarouselView.this.growOffset + FaceCarouselView.this.growStep;
            // Clamps to MAX_OFFSET and stops the timer, so later ticks cannot grow the circle
            // further.
            if (FaceCarouselView.this.growOffset >= FaceCarouselView.MAX_OFFSET) {
                FaceCarouselView.this.growOffset = FaceCarouselView.MAX_OFFSET;
                FaceCarouselView.this.invalidate();
                FaceCarouselView.this.growTimer.stopTimer();
            } else {
                FaceCarouselView.this.invalidate();
            }
        }
    };

    Runnable longPressTask = new Runnable() {
        public void run() {
            // Acts only while the finger is still down in state 1, has not passed the slop, and
            // long presses are allowed. A release, cancel or drag before 200 ms removes this task
            // instead.
            if (FaceCarouselView.this.touchState == 1 && !FaceCarouselView.this.moved && FaceCarouselView.this.videoAble) {
                // Recentres the current item so the growing circle sits at centerX.
                FaceCarouselView.this.currentX = FaceCarouselView.this.centerX;
                FaceCarouselView.this.invalidate();
                FaceCarouselView.this.gesActionLsn.onLongPress();
                FaceCarouselView.this.growTimer.startRepeating(0L, 10L);
                // State 3 stops drags from moving currentX and tells ACTION_UP and ACTION_CANCEL
                // to end the long press.
                FaceCarouselView.this.touchState = 3;
            }
        }
    };

    public FaceCarouselView(Context context) {
        this(context, null);
    }

    public FaceCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceCarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mDensity = context.getResources().getDisplayMetrics().density;
        this.settleTimer = new TickTimer(Looper.getMainLooper(), this.settleTask);
        this.snapTimer = new TickTimer(Looper.getMainLooper(), this.snapTask);
        this.growTimer = new TickTimer(Looper.getMainLooper(), this.growTask);
        this.centerX = (float) (ScreenUtils.getCachedScreenWidth() / 2);
        // Radius of the item at centerX in pixels. itemSizeAt never returns more than this.
        this.itemSize = ScreenUtils.dpToPx(32.0F);
        this.minItemSpacing = ScreenUtils.dpToPx(26.0F);
        this.growOffset = 0.0F;
        // MAX_OFFSET is split into 50 steps, and growTimer ticks every 10 ms, so the centre
        // reaches full growth after about 500 ms.
        this.growStep = MAX_OFFSET / 100.0F * 2.0F;
        this.currentX = this.centerX;
        this.currentIndex = INITIAL_INDEX;
        this.mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setAlpha(100);
        mCirclePaint.setColor(Color.WHITE);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        srcRect = new Rect();
        mDstRect = new Rect();
        mainHandler = new Handler(Looper.getMainLooper());
        setOnTouchListener(this);
    }

    void drawItem(Canvas canvas, int index, float cxPos, float size) {
        // Indices outside the list are skipped silently.
        if (index < 0 || index >= bitmaps.size()) {
            return;
        }
        currentBitmap = bitmaps.get(index);
        // The disc is drawn even when the decoded bitmap is null, so a resource that failed to
        // decode still shows an empty circle.
        canvas.drawCircle(cxPos, getHeight() / 2.0F, size, mCirclePaint);
        if (currentBitmap != null) {
            srcRect = new Rect(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
            scaleRatio = size / itemSize;
            // Works out to size * ITEM_SCALE, so the bitmap scales with its circle.
            itemHalfSize = itemSize * ITEM_SCALE * scaleRatio;
            mDstRect = new Rect((int) (cxPos - itemHalfSize), (int) ((float) (getHeight() / 2) - itemHalfSize), (int) (cxPos + itemHalfSize), (int) ((float) (getHeight() / 2) + itemHalfSize));
            canvas.drawBitmap(currentBitmap, srcRect, mDstRect, bitmapPaint);
        }

    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pos = currentX;
        int ci = currentIndex;
        // The centre radius grows by growOffset during a long press. The ungrown radius from
        // itemSizeAt seeds the side passes.
        float radius = itemSizeAt(pos);
        indexCounter.setValue(ci);
        float centerRadius = radius + growOffset;
        drawItem(canvas, indexCounter.getValue(), pos, centerRadius);
        float centerPos = pos;
        radius = itemSizeAt(pos);
        indexCounter.setValue(ci);
        // At most three items on the left, fewer near the start. Because the count is at most
        // currentIndex, moveToPrevious never reaches its clamp.
        int leftCount = ci > 3 ? 3 : ci;

        int i;
        for (i = 0; i < leftCount; ++i) {
            indexCounter.moveToPrevious();
            if (i == 0) {
                // First left neighbour: from a point half a radius past the centre circle's edge,
                // the search finds an x whose item size matches its distance from that point. That
                // distance becomes its radius.
                float a = pos - radius - radius * 0.5F;
                float ridx = findNearestIndex(a);
                radius = a - ridx;
                float alpha;
                // When that fit is too small, the neighbour falls back to radius minItemSpacing,
                // placed 2.5 * minItemSpacing left of the centre item.
                if (radius < minItemSpacing - 3.0F) {
                    radius = minItemSpacing;
                    alpha = pos - radius - 0.5F * radius - minItemSpacing;
                } else {
                    alpha = ridx;
                }
                pos = alpha;
            } else {
                // Later items step by 1.5 times the previous radius plus minItemSpacing. Between
                // two items of radius s that is 2.5 * s, or 65 px for s = 26 px.
                pos = pos - radius - radius * 0.5F - minItemSpacing;
                radius = minItemSpacing;
            }

            // A side item grown larger than the center one becomes the new center.
            if (radius > centerRadius + 1.0F) {
                currentX = pos;
                currentIndex = indexCounter.getValue();
            }

            if (showOthers) {
                drawItem(canvas, indexCounter.getValue(), pos, radius);
            }
        } //End of for 1

        pos = centerPos;
        radius = itemSizeAt(pos);
        indexCounter.setValue(ci);
        // The right side mirrors the left, limited to the items after the current one and at most
        // three.
        i = bitmaps.size() - ci - 1 <= 3 ? bitmaps.size() - ci - 1 : 3;
        for (int j = 0; j < i; ++j) {
            indexCounter.moveToNext();
            float alpha;
            float ridx;
            if (j == 0) {
                ridx = pos + radius + radius * 0.5F;
                // The search runs from just past the centre circle to the screen width.
                alpha = findIndexRange(ridx, (float) (ScreenUtils.getCachedScreenWidth()));
                radius = alpha - ridx;
                if (radius < minItemSpacing - 3.0F) {
                    radius = minItemSpacing;
                    alpha = pos + radius + radius * 0.5F + minItemSpacing;
                }
                pos = alpha;
            } else {
                pos = pos + radius + radius * 0.5F + minItemSpacing;
                radius = minItemSpacing;
            }

            if (radius > centerRadius + 1.0F) {
                currentX = pos;
                currentIndex = indexCounter.getValue();
            }

            if (showOthers) {
                drawItem(canvas, indexCounter.getValue(), pos, radius);
            }
        }
    }

    // Binary search for the x position whose item size fits the space left of leftXPos.
    int findNearestIndex(float leftXPos) {
        // Bisects the integers from -leftXPos to leftXPos, moving max where the item size is
        // larger than the gap up to leftXPos and min otherwise. It returns the end with the
        // smaller mismatch.
        int min = (int) (-leftXPos);
        int max = (int) leftXPos;
        while (max - min > 1) {
            int guess = (min + max) / 2;
            if (itemSizeAt((float) guess) > leftXPos - (float) guess) {
                max = guess;
            } else {
                min = guess;
            }
        }

        float minDist = Math.abs(leftXPos - (float) min - itemSizeAt((float) min));
        float maxDist = Math.abs(leftXPos - (float) max - itemSizeAt((float) max));
        return minDist > maxDist ? max : min;
    }

    // Binary search between min and max for the x position whose item size fits the space right of min.
    int findIndexRange(float min, float max) {
        // Bisects from min to max, moving high down where the gap from min exceeds the item size.
        // It returns the end whose size is closer to the gap at the last midpoint.
        int idx = (int) min;
        int high = (int) max;
        int guess = high;

        while (high - idx > 1) {
            guess = (idx + high) / 2;
            if (itemSizeAt((float) guess) < (float) guess - min) {
                high = guess;
            } else {
                idx = guess;
            }
        }

        float val = (float) guess - min;
        float minDist = Math.abs(val - itemSizeAt((float) idx));
        float maxDist = Math.abs(val - itemSizeAt((float) high));
        return minDist > maxDist ? high : idx;
    }

    // Gaussian falloff of the item size with the distance from the center, never below minItemSpacing.
    float itemSizeAt(float x) {
        // At x = centerX the factor is 1. At x = 0 the exponent is -CURVE_FACTOR / 2, about -2.42,
        // so the raw size is roughly 9% of itemSize and the clamp returns minItemSpacing.
        double exp = Math.pow(NATURAL_E, (x - centerX) * -CURVE_FACTOR * (x - centerX) / centerX / centerX / 2.0F);
        float scale = (float) ((double) itemSize * exp);
        return scale <= minItemSpacing ? minItemSpacing : scale;
    }

    public interface FaceMoveLsn {
        void onFaceMoved(int index);
    }

    /**
     * Receives the index that a settle or snap lands on.
     */
    public interface ChooseFaceLsn {
        void onFaceChosen(int index);
    }

    /**
     * Receives each gesture stage from onTouch and longPressTask. onTouch calls it without a null
     * check, so it must be set before the first touch.
     */
    public interface GestureActionLsn {
        void onTapCurrent();

        void onLongPress();

        void onTouchDown();

        void onTouchUp();

        void onLongPressRelease();
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (!this.touchEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.gesActionLsn.onTouchDown();
                this.downX = event.getX();
                this.mLastY = event.getY();
                this.mDownTime = System.currentTimeMillis();
                // A new touch halts any settle or snap so the finger takes over from the current
                // position.
                this.settleTimer.stopTimer();
                this.snapTimer.stopTimer();
                this.touchState = 1;
                this.moved = false;
                // The long press fires after 200 ms unless up, cancel or a drag removes it first.
                this.mainHandler.postDelayed(this.longPressTask, 200L);
                break;
            case MotionEvent.ACTION_UP:
                this.mainHandler.removeCallbacks(this.longPressTask);
                this.gesActionLsn.onTouchUp();
                if (this.touchState == 1) {
                    // A tap must stay within 2 dp of the down point on both axes and needs the
                    // side items shown. Drags go straight to settling.
                    if (Math.abs(event.getX() - this.downX) < ScreenUtils.dpToPx(2.0F) && Math.abs(event.getY() - this.mLastY) < ScreenUtils.dpToPx(2.0F) && this.showOthers) {
                        // Counts item slots from the current item: 0 within itemSize, otherwise up
                        // to three slots outward, signed by side.
                        int offset = this.offsetForTouch(this.downX);
                        this.targetIndex = this.currentIndex + offset;
                        if (this.targetIndex < bitmaps.size() && this.targetIndex >= 0 && this.targetIndex != this.currentIndex && !this.moved && !this.settling) {
                            // With itemSize 32 px and minItemSpacing 26 px, a tap 80 px right of
                            // the centre gives offset 1, a rest position of centerX + 74 and a
                            // snapDistance of 74.
                            this.snapDistance = this.centerOfOffset(offset) - this.centerX;
                            if (Math.abs(this.snapDistance) > 0.0F) {
                                this.snapTimer.startRepeating(0L, 5L);
                            }
                        }

                        // Tapping the current item reports onTapCurrent and recentres it without a
                        // snap.
                        if (this.targetIndex < bitmaps.size() && this.targetIndex >= 0 && this.targetIndex == this.currentIndex && !this.moved && !this.settling) {
                            this.gesActionLsn.onTapCurrent();
                            this.currentX = this.centerX;
                            this.invalidate();

                        }
                    }

                    // Every pressed release starts settling, after a tap or a drag, so it runs
                    // alongside a snap.
                    this.settleStartX = this.currentX;
                    this.settleStartTime = System.currentTimeMillis();
                    this.settleTimer.startRepeating(0L, 16L);
                    this.settling = true;
                    break;
                }

                if (this.touchState == 3) {
                    // A release more than 10 s after the down leaves the state at 3, with no
                    // onLongPressRelease or reset.
                    if (System.currentTimeMillis() - this.mDownTime <= 10000L) {
                        this.gesActionLsn.onLongPressRelease();
                        this.reset();
                        this.touchState = 4;
                    }
                    break;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                this.mainHandler.removeCallbacks(this.longPressTask);
                // A long press already under way ends as on release, so the growth stops.
                if (this.touchState == 3) {
                    this.gesActionLsn.onLongPressRelease();
                    this.reset();
                }
                this.touchState = STATE_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move past the slop, even during a long press, marks the gesture as moved.
                if (Math.abs(event.getX() - this.downX) > (float) TOUCH_SLOP) {
                    this.mainHandler.removeCallbacks(this.longPressTask);
                    this.moved = true;
                }

                // Once the long press is active, drags no longer move the carousel.
                if (this.touchState != 3 && Math.abs(event.getX() - this.downX) > (float) TOUCH_SLOP) {
                    // Adds only the change since the last handled move, because downX is then
                    // moved to the current x.
                    this.currentX += event.getX() - this.downX;
                    this.downX = event.getX();
                    this.invalidate();
                }
            default:
                break;
        }
        return true;
    }

    public void setShowOthers(boolean visible) {
        // Hiding the side items also disables tap-to-snap, since ACTION_UP checks showOthers.
        this.showOthers = visible;
        this.invalidate();
    }

    public void setVideoAble(boolean videoAble) {
        this.videoAble = videoAble;
    }

    public void setGesActionLsn(GestureActionLsn lsn) {
        this.gesActionLsn = lsn;
    }

    public void setFaceMoveLsn(FaceMoveLsn lsn) {
        this.faceMoveLsn = lsn;
    }

    /**
     * Stops all three animations, recentres and removes the growth. currentIndex and touchState
     * are left unchanged.
     */
    public void reset() {
        this.settleTimer.stopTimer();
        this.snapTimer.stopTimer();
        this.growTimer.stopTimer();
        this.currentX = centerX;
        this.growOffset = 0.0F;
        this.invalidate();
    }

    public int getIndex() {
        return this.currentIndex;
    }

    private int offsetForTouch(float touchX) {
        // Measured from currentX rather than centerX, so the bands follow the carousel while it is
        // off centre.
        float itemDiff = Math.abs(touchX - currentX);
        if (itemDiff < itemSize) {
            return 0;
        }

        for (int i = 0; i < 3; ++i) {
            // Band i runs from 1.5 * itemSize + 2.5 * minItemSpacing * i to the same value with i
            // + 1. With 32 px and 26 px the bands are 48-113, 113-178 and 178-243 px. Distances
            // from 32 to 48 px or beyond 243 px give 0.
            if (itemDiff > itemSize + HALF * itemSize + minItemSpacing * 2.0F * (float) i + minItemSpacing * HALF * (float) i && itemDiff < itemSize + HALF * itemSize + minItemSpacing * 2.0F * (float) (i + 1) + minItemSpacing * HALF * (float) (i + 1)) {
                if (touchX - currentX > 0.0F) {
                    return i + 1;
                } else {
                    return -i - 1;
                }
            }
        }
        return 0;
    }

    private float centerOfOffset(int offset) {
        if (offset == 0) {
            return centerX;
        }

        // First slot rests 1.5 * itemSize + minItemSpacing from centre, and each further slot adds
        // 2.5 * minItemSpacing. With 32 px and 26 px that gives 74 px and 139 px.
        float distance = itemSize + HALF * itemSize + minItemSpacing + minItemSpacing * 2.0F * (float) (Math.abs(offset) - 1) + minItemSpacing * HALF * (float) (Math.abs(offset) - 1);
        if (offset > 0) {
            return centerX + distance;
        } else if (offset < 0) {
            return centerX - distance;
        }
        return 0.0F;
    }

    public void setResIdList(int[] resArr) {
        // Replaces the whole list and decodes every resource on the calling thread. A resource
        // BitmapFactory cannot decode is kept as a null entry.
        bitmaps.clear();
        for (int i = 0; i < resArr.length; i++) {
            bitmaps.add(BitmapFactory.decodeResource(this.getResources(), resArr[i]));
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and uses the full cached screen width. The height is twice the
        // largest centre radius, so a circle of itemSize plus MAX_OFFSET fits vertically.
        int height = ScreenUtils.dpToPx(ITEM_SIZE_DP) + (int) MAX_OFFSET;
        int width = ScreenUtils.getCachedScreenWidth();
        setMeasuredDimension(width, height * 2);
    }

    /**
     * Returns 0 for every index but 0. For index 0 alpha is 255 at or right of centerX and falls
     * linearly to 0 at one size left. For example, size 40 and x = centerX - 10 give factor 0.25
     * and alpha 255 - 63 = 192.
     */
    int alphaFor(int index, float x, float size) {
        if(index == 0){
            float curLen = centerX - x;
            float factor = curLen / size;
            int cal = (int) ((255.0F * factor));
            int alpha = 255 - cal;
            if(factor >= 0){
                if (alpha <= 255) {
                    if (alpha < 0) {
                        alpha = 0;
                    }
                } else {
                    alpha = 255;
                }
            }else{
                alpha = 255;
            }

            return alpha;
        }else{
            return 0;
        }
    }

    /**
     * Index cursor clamped to 0 on the left and to bitmaps.size() on the right. With a valid
     * currentIndex, onDraw's loop counts keep it between 0 and size - 1.
     */
    private class IndexCounter {
        int value;

        private IndexCounter() {
        }

        public void setValue(int val) {
            this.value = val;
        }

        public int moveToPrevious() {
            --this.value;
            if (this.value < 0) {
                this.value = 0;
            }

            return this.value;
        }

        public int moveToNext() {
            ++this.value;
            if (this.value > bitmaps.size()) {
                this.value = bitmaps.size();
            }

            return this.value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
