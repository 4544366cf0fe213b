/*
 * Drives two overlay tips inside a parent view group: a waiting tip with a spinning image and a
 * visiting tip that shows a URL. Each tip has a fade-in animation, a fade-out animation and its
 * own state field, which moves from DISAPPEAR_STATE to the start state, the shown state, the stop
 * state and back. A stop request that arrives while the fade-in is still running is only flagged,
 * and the fade-in's end listener then runs the stop. The static getViewBitmap helper captures a
 * view's current drawing into a bitmap.
 */
package com.ss.android.adwebview.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.adwebview.R;

public class InterceptTipsHelper {
    /**
     * The wait and visit constants share the values 0, 1 and 2, so a state number only means
     * something together with the field it was read from.
     */
    public static final int START_WAITINT_TIP_STATE = 0;
    public static final int WAITING_TIP_STATE = 1;
    public static final int STOP_WAITING_TIP_STATE = 2;
    public static final int START_VISITING_TIP_STATE = 0;
    public static final int VISITING_TIP_STATE = 1;
    public static final int STOP_VISITING_TIP_STATE = 2;
    public static final int DISAPPEAR_STATE = -1;

    //动画引用
    private ObjectAnimator mWaitLoadingAnim;
    private ObjectAnimator mWaitStartAnim; // 开始等待按钮动画
    private ObjectAnimator mWaitStopAnim; // 结束等待按钮动画
    private ObjectAnimator mVisitStopAnim; // 结束访问提示动画
    private AnimatorSet mVisitStartAnim;  // 开始访问提示动画
    /**
     * Each tip starts hidden, so the first start call passes its DISAPPEAR_STATE check.
     */
    private int mWaitTipAnimState = DISAPPEAR_STATE;
    private int mVisitTipAnimState = DISAPPEAR_STATE;
    private Interpolator mLinearInterpolator;
    private Interpolator mPathInterpolator;
    /**
     * These flags record a stop request made during fade-in, and the fade-in end listener reads
     * and clears them.
     */
    private boolean mWaitStopAnimReady = false;
    private boolean mVisitStopAnimReady = false;

    // 等待、访问提示布局
    private View mWaitTipLayout;
    private View mVisitTipLayout;
    private ImageView mWaitTipImg;
    private TextView mVisitTipTitle;
    private TextView mVisitTipUrl;
    private LinearLayout mWaitTipContent;
    private LinearLayout mVisitTipContent;

    private ViewGroup mParent;
    private Context mContext;

    public InterceptTipsHelper (ViewGroup parent) {
        mParent = parent;
        mContext = mParent.getContext();
        mLinearInterpolator = new LinearInterpolator();
        // The cubic Bézier control points (0.32, 0.94) and (0.6, 1) make the curve rise steeply at
        // first and then ease into 1 without passing it.
        mPathInterpolator = PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1f);

        initWaitTipLayout();
        initVisitTipLayout();
    }

    /**
     * Finds the layout and its children only once; a second call, or a null parent, returns null
     * and leaves the existing views and animators untouched.
     */
    public View initWaitTipLayout() {
        if (mParent != null && mWaitTipLayout == null) {
            mWaitTipLayout = mParent.findViewById(R.id.wait_tip_layout);
            mWaitTipContent = (LinearLayout) mWaitTipLayout.findViewById(R.id.wait_tip_content);
            mWaitTipImg = (ImageView) mWaitTipLayout.findViewById(R.id.wait_tip_img);
            mWaitTipLayout.setVisibility(View.GONE);
            initWaitAnim();
            return mWaitTipLayout;
        }
        return null;
    }

    public View initVisitTipLayout() {
        if (mParent != null && mVisitTipLayout == null) {
            mVisitTipLayout = mParent.findViewById(R.id.visit_tip_layout);
            mVisitTipContent = (LinearLayout) mVisitTipLayout.findViewById(R.id.visit_tip_content);
            mVisitTipTitle = (TextView) mVisitTipLayout.findViewById(R.id.visit_tip_title);
            mVisitTipUrl = (TextView) mVisitTipLayout.findViewById(R.id.visit_tip_url);
            mVisitTipLayout.setVisibility(View.GONE);
            initVisitAnim();
            return mVisitTipLayout;
        }
        return null;
    }

    /**
     * Must run after the views are found, because every animator targets mWaitTipLayout or
     * mWaitTipImg.
     */
    private void initWaitAnim() {
        //加载动画
        mWaitLoadingAnim = ObjectAnimator.ofFloat(mWaitTipImg, "rotation", 0.0f, 359.0f);
        mWaitLoadingAnim.setDuration(1000);
        mWaitLoadingAnim.setInterpolator(mLinearInterpolator);
        mWaitLoadingAnim.setRepeatCount(ValueAnimator.INFINITE);
        mWaitLoadingAnim.setRepeatMode(ValueAnimator.RESTART);

        // 等待提示开始展示动画
        mWaitStartAnim = ObjectAnimator.ofFloat(mWaitTipLayout, "alpha", 0.0f, 1.0f);
        mWaitStartAnim.setDuration(100);
        mWaitStartAnim.setInterpolator(mLinearInterpolator);
        mWaitStartAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The layout becomes visible and the spinner starts only when the fade-in actually
                // begins.
                mWaitTipLayout.setVisibility(View.VISIBLE);
                mWaitLoadingAnim.start();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The state is set to WAITING first so that the deferred stopWaitTipAnim call
                // below passes its START-state check and starts the fade-out instead of flagging
                // again.
                mWaitTipAnimState = WAITING_TIP_STATE;
                if (mWaitStopAnimReady) {
                    stopWaitTipAnim();
                    mWaitTipAnimState = STOP_WAITING_TIP_STATE;
                    mWaitStopAnimReady = false;
                }
            }
        });

        // 等待提示结束展示动画
        mWaitStopAnim = ObjectAnimator.ofFloat(mWaitTipLayout, "alpha", 1.0f, 0.0f);
        mWaitStopAnim.setDuration(50);
        mWaitStopAnim.setInterpolator(mLinearInterpolator);
        mWaitStopAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling the endless rotation here is its only stop point, and resetting to
                // DISAPPEAR_STATE lets startWaitTipAnim run again.
                mWaitTipLayout.setVisibility(View.GONE);
                mWaitLoadingAnim.cancel();
                mWaitTipAnimState = DISAPPEAR_STATE;
            }
        });
    }

    private void initVisitAnim () {
        //初始化开始访问提示动画
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mVisitTipLayout, "alpha", 0.0f, 1.0f);
        fadeIn.setDuration(100);
        fadeIn.setInterpolator(mLinearInterpolator);

        // The scale runs for 200 ms against a 100 ms fade, so the set, and with it the VISITING
        // state, ends after 200 ms.
        ObjectAnimator scaleIn = ObjectAnimator.ofFloat(mVisitTipLayout, "scaleX", 0.4f, 1.0f);
        scaleIn.setDuration(200);
        scaleIn.setInterpolator(mPathInterpolator); // 弹性动画

        AnimatorSet startVisitAnim = new AnimatorSet();
        startVisitAnim.play(fadeIn).with(scaleIn);

        mVisitStartAnim = startVisitAnim;
        mVisitStartAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // As with the wait tip, a stop flagged during the 200 ms entrance runs here once
                // the state allows it.
                mVisitTipAnimState = VISITING_TIP_STATE;
                if (mVisitStopAnimReady) {
                    stopVisitTipAnim();
                    mVisitTipAnimState = STOP_VISITING_TIP_STATE;
                    mVisitStopAnimReady = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // 结束访问提示动画
        mVisitStopAnim = ObjectAnimator.ofFloat(mVisitTipLayout, "alpha", 1.0f, 0.0f);
        mVisitStopAnim.setDuration(50);
        mVisitStopAnim.setInterpolator(mLinearInterpolator);
        mVisitStopAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only alpha is animated out; scaleX is left at 1 and is reset to 0.4 by the next
                // entrance.
                mVisitTipLayout.setVisibility(View.GONE);
                mVisitTipAnimState = DISAPPEAR_STATE;
            }
        });
    }

    //播放/取消动画
    public void startWaitTipAnim() {
        // Calls made while the tip is starting, shown or stopping are ignored, so repeated starts
        // do not restart the fade-in.
        if (mParent != null && mWaitTipAnimState == DISAPPEAR_STATE) {
            mWaitTipAnimState = START_WAITINT_TIP_STATE;
            mWaitStartAnim.start();
        }
    }

    /**
     * Does nothing when the tip is already hidden. During fade-in it only defers, and otherwise it
     * begins the 50 ms fade-out.
     */
    public void stopWaitTipAnim() {
        if (mParent == null || mWaitTipAnimState == DISAPPEAR_STATE) {
            return;
        }
        // 动画正在进行中，在动画结束回调中调用结束方法
        if (mWaitTipAnimState == START_WAITINT_TIP_STATE) {
            mWaitStopAnimReady = true;
            return;
        }
        mWaitTipAnimState = STOP_WAITING_TIP_STATE;
        mWaitStopAnim.start();
    }

    /**
     * url must be non-null because trim() is called on it; the trimmed text is set before the
     * entrance begins.
     */
    public void startVisitTipAnim(String url) {
        if (mParent != null && mVisitTipAnimState == DISAPPEAR_STATE) {
            // Unlike the wait tip, visibility is switched on here rather than in a start listener,
            // because the visit set's onAnimationStart is empty.
            mVisitTipLayout.setVisibility(View.VISIBLE);
            mVisitTipUrl.setText(url.trim());
            mVisitTipAnimState = START_VISITING_TIP_STATE;
            mVisitStartAnim.start();
        }
    }

    public void stopVisitTipAnim() {
        if (mParent != null && mVisitTipAnimState != DISAPPEAR_STATE) {
            // During the entrance the stop is deferred to the set's end listener. From VISITING,
            // or from a stop already running, it restarts the fade-out.
            if (mVisitTipAnimState == START_VISITING_TIP_STATE) {
                mVisitStopAnimReady = true;
            } else {
                mVisitTipAnimState = STOP_VISITING_TIP_STATE;
                mVisitStopAnim.start();
            }
        }
    }

    public int getWaitTipAnimState () {
        return mWaitTipAnimState;
    }

    public int getVisitTipAnimState () {
        return mVisitTipAnimState;
    }

    /**
     * Returns null for a null view. Otherwise the view must already have a non-zero width and
     * height, since Bitmap.createBitmap rejects a zero size.
     */
    public static Bitmap getViewBitmap(View view) {
        if (view == null) return null;
        // 启用绘图缓存
        view.setDrawingCacheEnabled(true);
        // 调用此方法，系统会绘制一个缓存bitmap
        view.buildDrawingCache();
        // 调用上面这个方法后，直接通过getDrawingCache()获取就好了。
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                     View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout((int) view.getX(), (int) view.getY(),
                    (int) view.getX() + view.getMeasuredWidth(),
                    (int) view.getY()  + view.getMeasuredHeight());

        // The result is cropped from the origin to the measured width and height, for example a
        // 300×120 view gives a 300×120 bitmap.
        Bitmap cacheBitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The cache is switched off and destroyed after the copy, so the view does not keep
        // drawing through a cache on later frames.
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return cacheBitmap;
    }
}
