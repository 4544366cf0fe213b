/*
 * Draws the white top and bottom bars that mask the screen around the camera preview for ratio
 * codes 0 to 3, and animates their heights when the ratio changes. setCameraRatio works out the
 * target bar heights, using computeLayout for code 3. It then applies them at once, starts a 200
 * ms animation, or leaves that animation waiting for startAnimationDelayed. RectAnimator moves the
 * heights from the old values to the new ones and calls updateRects, which sets the rect edges and
 * invalidates so onDraw paints them. computeLayout also stores the 9:16 surface size and margins
 * in static fields, which other code reads through the static getters.
 */
package com.garreza.plus.mc.preview.background.module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.sweet.common.filestorage.DeviceUtils;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.lm.components.utils.StatusBarUtil;

public class CameraBgView extends View {
    private static final String TAG = "CameraBgView";
    static final int ANIM_DURATION_MS = 200;
    public static final int TOP_BAR_HEIGHT = ScreenUtils.dpToPx(64.0f);
    public static final int NARROW_TOP_BAR_HEIGHT = ScreenUtils.dpToPx(56.0f);
    public static final int LARGE_BOTTOM_BAR_HEIGHT = ScreenUtils.dpToPx(135.0f);
    public static final int BOTTOM_BAR_HEIGHT = ScreenUtils.dpToPx(37.0f);
    public static final int SMALL_MARGIN = ScreenUtils.dpToPx(22.0f);
    /**
     * The H5 entrance's bottom margin where the preview leaves it room below (PreviewLayout): above
     * the camera page's bottom controls (the shutter's 120dp box and the 40dp camera-type strip over
     * it, frag_camera_main) with the 8dp gap that PreviewLayout's room check counts.
     */
    public static final int BOTTOM_MARGIN = ScreenUtils.dpToPx(120.0f + 40.0f + 8.0f);
    /** Added to it in ratio 3, where the shutter sits SMALL_MARGIN higher (ShutterBtnPresenter). */
    public static final int EXTRA_BOTTOM_MARGIN = SMALL_MARGIN;
    /**
     * Results of the last 9:16 layout from computeLayout. They are static, so every instance
     * shares them and the last computation wins.
     */
    private static boolean specialSurfaceViewFlagWith9To16 = false;
    private static int specialSurfaceViewHeightWith9To16 = 0;
    private static int specialSurfaceViewWidthWith9To16 = 0;
    private static int surfaceViewMarginTopWith9To16 = 0;
    private static int surfaceViewMarginBottomWith9To16 = 0;
    /**
     * Top bar height that updateRects records before ratio 2 adds its extra pixel.
     */
    private static float whiteTopBgHeight = 0.0f;
    /**
     * Top bar height chosen by the last computeLayout run.
     */
    private static int topCoverBarRealHeight916 = 0;
    Paint paint;
    RectF topRect;
    RectF bottomRect;
    /**
     * Current bar heights in px. During an animation they hold the in-between values, while the
     * target fields below keep the final ones.
     */
    int topRectHeight;
    int bottomRectHeight;
    int targetRectBottomHeight;
    int targetRectTopHeight;
    RectAnimator rectUpdateListener;
    /**
     * Animator built by the last setCameraRatio and not yet started. It is null once started, and
     * also when no animation is needed.
     */
    ValueAnimator animator;
    /**
     * Animator that has been started, kept so the next setCameraRatio can cancel it.
     */
    private ValueAnimator runningAnimator;
    /**
     * These start as the cached screen size, and onLayout replaces them with the laid-out size.
     */
    int viewWidth = ScreenUtils.getCachedScreenWidth();
    int viewHeight = ScreenUtils.getCachedScreenHeight();
    /**
     * -1 means no ratio has been set yet. matchesCameraRatio counts it as a match, so the first
     * call applies heights without animating.
     */
    int curCameraRatio = -1;
    /**
     * Extra space added under the top bar. onAttachedToWindow sets it to half the top inset,
     * replacing any earlier setTopOffset value.
     */
    private int topOffset = 0;
    private int previousCameraRatio = -1;
    private AnimateListener animateListener;
    CameraBgAnimListener cameraBgAnimListener;
    NegativeBarListener negativeBarListener;
    /**
     * Read once per instance. In ratio 1 it turns on the top bar, and in ratio 2 it pushes the top
     * bar lower.
     */
    private boolean isSpecialScreen = StatusBarUtil.isSpecialScreen();

    public CameraBgView(Context context) {
        super(context);
        init();
    }

    public CameraBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static int get916CameraBgViewTopCoverBarRealHeight() {
        return topCoverBarRealHeight916;
    }

    public void setAnimateListener(AnimateListener animateListener) {
        this.animateListener = animateListener;
    }

    public static int getWhiteTopBgHeight() {
        return (int) whiteTopBgHeight;
    }

    public static boolean hasSurfaceViewTopMargin() {
        return surfaceViewMarginTopWith9To16 > 0;
    }

    public static boolean getIsSpecialSurfaceViewFlagWith9To16() {
        return specialSurfaceViewFlagWith9To16;
    }

    public static int getSpecialSurfaceViewHeightWith9To16() {
        return specialSurfaceViewHeightWith9To16;
    }

    public static int getSpecialSurfaceViewWidthWith9To16() {
        return specialSurfaceViewWidthWith9To16;
    }

    public static int getSurfaceViewMarginTopWith9To16() {
        return surfaceViewMarginTopWith9To16;
    }

    public static int getSurfaceViewMarginBottomWith9To16() {
        return surfaceViewMarginBottomWith9To16;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Heights are not recomputed here, so the new offset only takes effect at the next
        // setCameraRatio or size change.
        this.topOffset = DeviceUtils.getTopInsetHeight(getContext()) / 2;
    }

    public void setCameraBgAnimLsn(CameraBgAnimListener lsn) {
        cameraBgAnimListener = lsn;
    }

    public void setOnNegativeBarListener(NegativeBarListener listener) {
        negativeBarListener = listener;
    }

    /**
     * Called by each constructor. It creates the two rects and a filled, anti-aliased white paint.
     */
    void init() {

        topRect = new RectF();
        bottomRect = new RectF();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (topRect == null || bottomRect == null || paint == null) {
            return;
        }

        // Checks the height fields, not the rect edges, so a bar is skipped as soon as its height
        // is 0, even if updateRects has not run since.
        if (topRectHeight != 0) {
            canvas.drawRect(topRect, paint);
        }

        if (bottomRectHeight != 0) {
            canvas.drawRect(bottomRect, paint);
        }
    }

    /**
     * True before any ratio has been set (-1) or when the ratio is unchanged. setCameraRatio then
     * applies heights without animating.
     */
    public boolean matchesCameraRatio(int cameraRatio) {
        return curCameraRatio == -1 || curCameraRatio == cameraRatio;
    }

    // 比例在 {0, 3} 与 {1, 2} 两组之间切换
    public boolean isRatioTransition(int to) {
        // Example: 3 to 1 is true, while 0 to 3, 2 to 1 and any move from -1 are false.
        return (curCameraRatio == 0 || 3 == curCameraRatio) &&
                (to == 2 || 1 == to) || ( to == 0 || 3 == to) &&
                (curCameraRatio == 2 || 1 == curCameraRatio);
    }

    public boolean isTopBarRatioSwitch(int to) {
        // Only 0 to 3 and 1 to 2 count. The reverse moves do not, so they neither animate at once
        // nor make setCameraRatio return true.
        return (curCameraRatio == 0 && to == 3) ||
                (curCameraRatio == 1 && to == 2);
    }

    /**
     * Sets the new bar heights and chooses how to reach them. It returns true only for a 0 to 3 or
     * 1 to 2 move.
     */
    public boolean setCameraRatio(int cameraRatio) {
        // All three checks read the old curCameraRatio, so they must run before it is replaced
        // below.
        boolean matchesRatio = matchesCameraRatio(cameraRatio);
        boolean isRatioTransition = isRatioTransition(cameraRatio);
        boolean isTopBarRatioSwitch = isTopBarRatioSwitch(cameraRatio);
        this.curCameraRatio = cameraRatio;
        // The old heights become the animation's start values.
        int preTopRectHeight = topRectHeight;
        int preBottomRectHeight = bottomRectHeight;
        switch (cameraRatio) {
            case 0:
                topRectHeight = 0;
                bottomRectHeight = 0;
                break;
            case 1:
                // Without a top inset or a special screen, ratio 1 has no top bar.
                if(topOffset > 0 || isSpecialScreen) {
                    topRectHeight = TOP_BAR_HEIGHT + topOffset;
                }else {
                    topRectHeight = 0;
                }
                // The bottom bar takes what is left under a 4:3 area as wide as the screen, and
                // width/3 is integer division. Example: width 1080 gives 360*4 = 1440, so a 2340
                // px view with no top bar gets a 900 px bottom bar.
                bottomRectHeight = viewHeight - ScreenUtils.getCachedScreenWidth() / 3 * 4 - topRectHeight;
                break;
            case 2:
                // 特殊屏幕时顶部额外下移：4:3 高度与宽度之差的一半
                int topErrorHeight = isSpecialScreen ? (int)(((double)ScreenUtils.getCachedScreenWidth() * (4 / 3.0) - (double)ScreenUtils.getCachedScreenWidth())/2.d) : 0;
                // Example: width 1080 on a special screen gives topErrorHeight = (1440 - 1080) / 2
                // = 180, which is added to the top bar and the offset.
                topRectHeight = TOP_BAR_HEIGHT + topOffset + topErrorHeight;
                // The bottom bar fills the space below a square area as wide as the screen.
                bottomRectHeight = viewHeight - ScreenUtils.getCachedScreenWidth() - topRectHeight;
                break;
            case 3:
                // Besides filling the result, computeLayout rewrites the static 9:16 fields.
                LayoutResult layoutResult = new LayoutResult(0, 0);
                computeLayout(layoutResult);

                topRectHeight = layoutResult.topHeight;
                bottomRectHeight = layoutResult.bottomHeight;
                break;
            // Any other code keeps the previous heights.
            default:
                break;
        }

        // The side edges follow the current view size. The edges that depend on bar height are set
        // in updateRects.
        topRect.left = 0;
        topRect.top = 0;
        topRect.right = viewWidth;
        bottomRect.right = viewWidth;
        bottomRect.bottom = viewHeight;
        bottomRect.left = 0;

        // The targets hold the final heights, which the getters report even mid-animation.
        targetRectBottomHeight = bottomRectHeight;
        targetRectTopHeight = topRectHeight;
        previousCameraRatio = curCameraRatio;

        // Each delta is old minus new, so RectAnimator subtracts delta*progress to move toward the
        // target.
        int topDelta = preTopRectHeight - topRectHeight;
        int bottomDelta = preBottomRectHeight - bottomRectHeight;

        // Drops a pending animator that was never started.
        if (animator != null && rectUpdateListener != null) {
            animator.removeUpdateListener(rectUpdateListener);
            animator.removeAllListeners();
            animator.cancel();
        }
        // Listeners are removed before cancel because cancelling a started animator reports its
        // end to listeners. Otherwise animatorEndListener would fire for an animation that never
        // finished.
        if (runningAnimator != null) {
            runningAnimator.removeAllUpdateListeners();
            runningAnimator.removeAllListeners();
            runningAnimator.cancel();
            runningAnimator = null;
        }

        // A single value makes progress run from 0 to 1 over ANIM_DURATION_MS. The animator is
        // built on every call, even when it is then dropped.
        animator = ValueAnimator.ofFloat(1.0f);
        animator.setDuration(ANIM_DURATION_MS);
        rectUpdateListener = new RectAnimator(preTopRectHeight, preBottomRectHeight, topDelta, bottomDelta);
        animator.addUpdateListener(rectUpdateListener);
        animator.addListener(animatorEndListener);

        // A first or unchanged ratio applies the heights now and reports finished at once. A group
        // change or top bar switch animates now. Any other change, such as 3 to 0, stays pending;
        // the height fields already hold the targets, but the rects keep their old edges until the
        // animation runs.
        if (matchesRatio) {
            animator = null;
            updateRects();
            if (animateListener != null) {
                animateListener.onAnimateFinished();
            }
        } else if (isRatioTransition || isTopBarRatioSwitch) {
            // Kept as runningAnimator so a later call can cancel it.
            runningAnimator = animator;
            animator.start();
            animator = null;
        }
        return isTopBarRatioSwitch;
    }

    /**
     * At the end it tells animateListener at once, and cameraBgAnimListener 50 ms later on the
     * main thread.
     */
    AnimatorListenerAdapter animatorEndListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (animateListener != null) {
                animateListener.onAnimateFinished();
            }

            // Posted to the main looper rather than to the view, so it does not depend on the view
            // being attached.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cameraBgAnimListener != null) {
                        cameraBgAnimListener.onCameraBgAnimEnd();
                    }
                }
            },50);
        }
    };

    /**
     * Turns the height fields into rect edges and redraws. whiteTopBgHeight is taken before ratio
     * 2 adds one pixel to the drawn top bar, so its getter leaves that pixel out.
     */
    public void updateRects() {
        topRect.bottom = topRectHeight;
        bottomRect.top = viewHeight - bottomRectHeight;
        whiteTopBgHeight = topRect.height();
        if(curCameraRatio == 2){
            topRect.bottom = topRect.bottom + 1;
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs only for a positive size that differs from the stored one, treating right and
        // bottom as the new width and height.
        if (right > 0 && bottom > 0 && (viewWidth != right || viewHeight != bottom)) {
            // Old height minus new, so shrinking from 2340 to 2200 gives 140.
            int offset = viewHeight - bottom;
            viewWidth = right;
            viewHeight = bottom;

            // The ratio is unchanged, so matchesCameraRatio is true and the heights update at once
            // without animation. With no ratio yet (-1), the switch keeps the old heights.
            setCameraRatio(curCameraRatio);

            if (negativeBarListener != null) {
                negativeBarListener.onViewHeightChanged(offset);
            }
        }
    }

    public int getBottomRectHeight() {
        return bottomRectHeight;
    }

    public int getTargetRectBottomHeight() {
        return targetRectBottomHeight;
    }

    public int getTargetRectTopHeight() {
        return targetRectTopHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Uses the target heights, so it gives the final content height even while the bars animate.
     */
    public int getContentViewHeight() {
        return viewHeight - targetRectTopHeight - targetRectBottomHeight;
    }

    public int getCurCameraRatio() {
        return curCameraRatio;
    }

    /**
     * Fits the 9:16 preview by comparing viewHeight with reqScreenHeight = width*16/9. Example:
     * width 1080, viewHeight 2340, topMarginFlag 208 and a 111 px bottom bar give reqScreenHeight
     * 1920. Branch 2.1 fails because 2132 > 2031, and 2.2 fails because 1920 <= 2229. Branch 2.3
     * holds because 1920 < 2021, giving a 2021 px tall, 1136 px wide surface under a 208 px top
     * bar.
     */
    private void computeLayout(LayoutResult layoutResult) {
        Log.d(TAG, "width ： height =  " + ScreenUtils.getCachedScreenWidth() + " ： " + ScreenUtils.getCachedScreenHeight() + "   ration = " + ((float) ScreenUtils.getCachedScreenWidth() / (float) ScreenUtils.getCachedScreenHeight()));
        int reqScreenHeight = (int) (ScreenUtils.getCachedScreenWidth() * (16 / 9.0));
        int topMarginFlag = NARROW_TOP_BAR_HEIGHT + topOffset;
        int standardContentHeight = viewHeight - (BOTTOM_BAR_HEIGHT + topMarginFlag);
        int topBarTopHeight = 0;
        // If viewHeight is at least reqScreenHeight but no sub-branch matches, this flag stays
        // false. The other static fields then keep their last values and the top bar is 0.
        specialSurfaceViewFlagWith9To16 = false;

        Log.d(TAG, "standardContentHeight = " + standardContentHeight + ",reqScreenHeight = " + reqScreenHeight + ",mViewHeight = " + viewHeight);
        if (viewHeight >= reqScreenHeight) { //2. 屏幕高度比预想的要大
            Log.d(TAG, "屏幕满足9：16要求");

            //2.1 大topbar
            if ((viewHeight - topMarginFlag) <= (reqScreenHeight + BOTTOM_BAR_HEIGHT) && (reqScreenHeight + BOTTOM_BAR_HEIGHT) < viewHeight){
                Log.d(TAG, "屏幕满足9：16要求， with the topbar case");
                // Both flags test where reqScreenHeight plus the bottom bar falls. Between
                // topMarginFlag and viewHeight-topOffset gives a top bar of topMarginFlag. Between
                // viewHeight-topOffset and viewHeight gives a top bar of just topOffset.
                boolean showBigTopBarFlag = (reqScreenHeight + BOTTOM_BAR_HEIGHT) >= topMarginFlag && (reqScreenHeight + BOTTOM_BAR_HEIGHT) <= (viewHeight - topOffset);
                boolean showSmallTopBarFlag = (reqScreenHeight + BOTTOM_BAR_HEIGHT) >= (viewHeight - topOffset) && (reqScreenHeight + BOTTOM_BAR_HEIGHT) <= viewHeight;

                if (showBigTopBarFlag) {
                    Log.d(TAG, "showBigTopBarFlag");
                    specialSurfaceViewHeightWith9To16 = reqScreenHeight;
                    surfaceViewMarginBottomWith9To16 = BOTTOM_BAR_HEIGHT;
                    specialSurfaceViewWidthWith9To16 = ScreenUtils.getCachedScreenWidth();
                    // The surface sits on the bottom bar, and the top margin takes the rest of the
                    // height.
                    surfaceViewMarginTopWith9To16 = viewHeight - specialSurfaceViewHeightWith9To16 - BOTTOM_BAR_HEIGHT;
                    topBarTopHeight = topMarginFlag;
                } else if (showSmallTopBarFlag) {
                    Log.d(TAG, "showSmallTopBarFlag");
                    specialSurfaceViewHeightWith9To16 = reqScreenHeight;
                    surfaceViewMarginBottomWith9To16 = BOTTOM_BAR_HEIGHT;
                    specialSurfaceViewWidthWith9To16 = ScreenUtils.getCachedScreenWidth();
                    surfaceViewMarginTopWith9To16 = viewHeight - specialSurfaceViewHeightWith9To16 - BOTTOM_BAR_HEIGHT;
                    topBarTopHeight = topOffset;
                } else {
                    // When neither flag holds, the height left below topOffset sets the surface
                    // height, its width follows at 0.5625, and the top bar stays 0.
                    specialSurfaceViewHeightWith9To16 = viewHeight - BOTTOM_BAR_HEIGHT - topOffset;
                    surfaceViewMarginBottomWith9To16 = BOTTOM_BAR_HEIGHT;
                    specialSurfaceViewWidthWith9To16 = (int)(specialSurfaceViewHeightWith9To16  * 0.5625);
                    surfaceViewMarginTopWith9To16 = viewHeight - specialSurfaceViewHeightWith9To16 - BOTTOM_BAR_HEIGHT;
                }
                specialSurfaceViewFlagWith9To16 = true;
            } //2.2 无法加topbar
            else if (reqScreenHeight > (viewHeight - BOTTOM_BAR_HEIGHT)) {
                Log.d(TAG, "屏幕满足9：16要求，not tobar case ,宽度固定，高度拉伸");
                surfaceViewMarginTopWith9To16 = 0;
                // The surface starts at the top at full width. What is left below becomes its
                // bottom margin, which is smaller than the bottom bar here.
                surfaceViewMarginBottomWith9To16 = viewHeight - reqScreenHeight;
                specialSurfaceViewWidthWith9To16 = ScreenUtils.getCachedScreenWidth();
                specialSurfaceViewHeightWith9To16 = reqScreenHeight;
                specialSurfaceViewFlagWith9To16 = true;
            } //2.3 topbar之内
            else if (reqScreenHeight < standardContentHeight) {
                Log.d(TAG, "屏幕满足9：16要求，框内标准模式，高度固定，宽度按照高度比例拉伸");
                topBarTopHeight = NARROW_TOP_BAR_HEIGHT + topOffset;
                specialSurfaceViewFlagWith9To16 = true;
                // The height is fixed to the space between the bars, and the width follows. Since
                // reqScreenHeight is smaller than that space, the surface comes out wider than the
                // screen.
                specialSurfaceViewHeightWith9To16 = standardContentHeight;
                specialSurfaceViewWidthWith9To16 = (int) ((float) standardContentHeight * 0.5625);
                surfaceViewMarginBottomWith9To16 = BOTTOM_BAR_HEIGHT;
                surfaceViewMarginTopWith9To16 = topMarginFlag;
            }
        } else { //3. 屏幕高度比预想的要小，无法满足9:16需求，宽度固定，高度拉伸
            // The view is shorter than 9:16, so the surface keeps the screen width and
            // reqScreenHeight, which is taller than the view. It has no margins and a top bar of
            // 0.
            specialSurfaceViewFlagWith9To16 = true;
            Log.d(TAG, "不满足9：16要求，不带topbar surfaceView 宽度固定，高度拉伸");
            specialSurfaceViewWidthWith9To16 = ScreenUtils.getCachedScreenWidth();
            specialSurfaceViewHeightWith9To16 = reqScreenHeight;
            surfaceViewMarginTopWith9To16 = 0;
            surfaceViewMarginBottomWith9To16 = 0;
        }
        layoutResult.topHeight = topBarTopHeight;
        // The bottom bar is BOTTOM_BAR_HEIGHT in every branch.
        layoutResult.bottomHeight = BOTTOM_BAR_HEIGHT;
        topCoverBarRealHeight916 = layoutResult.topHeight;
    }

    /**
     * After 200 ms on the view's queue, it starts whatever animator is pending at that moment, or
     * does nothing if none is.
     */
    public void startAnimationDelayed() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animator != null) {
                    runningAnimator = animator;
                    animator.start();
                    animator = null;
                }
            }
        }, 200);
    }

    public interface AnimateListener {
        void onAnimateFinished();
    }

    public interface NegativeBarListener {
        /**
         * offset is old view height minus new, positive when the view gets shorter.
         */
        void onViewHeightChanged(int offset);
    }

    public interface CameraBgAnimListener{
        void onCameraBgAnimEnd();
    }

    /**
     * Moves both heights from their start values toward the targets as progress reaches 1.
     * Example: a top bar going from 0 to 192 has delta -192, so it is 96 at progress 0.5 and 192
     * at 1.
     */
    class RectAnimator implements ValueAnimator.AnimatorUpdateListener {
        int fromTopHeight;
        int fromBottomHeight;
        int topDelta;
        int bottomDelta;

        RectAnimator(int topFromHeight, int bottomFromHeight, int topDelta, int bottomDelta) {
            this.fromTopHeight = topFromHeight;
            this.fromBottomHeight = bottomFromHeight;
            this.topDelta = topDelta;
            this.bottomDelta = bottomDelta;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float progress = (float) animation.getAnimatedValue();
            topRectHeight = fromTopHeight - (int) (topDelta * progress);
            bottomRectHeight = fromBottomHeight - (int) (bottomDelta * progress);
            updateRects();
        }
    }

    /**
     * Filled by computeLayout; the constructor takes the bottom height first.
     */
    class LayoutResult {
        private int bottomHeight;
        private int topHeight;

        LayoutResult(int bottomHeight, int topHeight) {
            this.bottomHeight = bottomHeight;
            this.topHeight = topHeight;
        }
    }

}
