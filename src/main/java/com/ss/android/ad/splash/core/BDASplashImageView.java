/*
 * An ImageView that handles touches itself when the bound ad's splash type is 4: it records where
 * the finger went down and, on release, reports a click to the interaction with the 3x3 grid cell
 * of that down point and the raw screen coordinates of the release. Other types get normal
 * ImageView touch handling. Attach and detach events are forwarded to the global image window
 * listener when one is set. onTouchEvent reads mSplashAd without a check, so bindAd must run
 * before any touch, and setInteraction before a release on a type 4 ad.
 */
package com.ss.android.ad.splash.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splash.core.model.SplashAdClickConfig;

public class BDASplashImageView extends ImageView {

    private SplashAd mSplashAd;

    private SplashAdInteraction mInteraction;

    private float mClickX;

    private float mClickY;

    public BDASplashImageView(Context context) {
        super(context);
        init();
    }

    public BDASplashImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BDASplashImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    void setInteraction(SplashAdInteraction interaction) {
        this.mInteraction = interaction;
    }

    void bindAd(@NonNull SplashAd ad) {
        this.mSplashAd = ad;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSplashAd.getSplashType() == 4) {
            // Calls super so pressed state and click listeners still run. Returning true for every
            // action, including ACTION_DOWN, keeps this view receiving the rest of the gesture so
            // ACTION_UP arrives.
            super.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mClickX = event.getX();
                mClickY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // The click area comes from the view-relative down point, while the reported point
                // is the screen position of the release.
                SplashAdClickConfig config = new SplashAdClickConfig.Builder()
                        .setClickArea(getPosition(mClickX, mClickY))
                        .setClickAdAreaPoint((int)event.getRawX(), (int)event.getRawY())
                        .build();
                mInteraction.onImageAdClick(mSplashAd, config);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 按3X3宫格计算点击区域
     *
     * @return 点击位置，视图尚无尺寸时为-1
     */
    private int getPosition(float x, float y) {
        final int width = getWidth();
        final int height = getHeight();
        // Before layout the size is zero, and dividing by it would give no usable cell.
        if (width <= 0 || height <= 0) {
            return -1;
        }
        // Example: width 300 and x 150 give px 0.5, so row 1; height 900 and y 800 give py about
        // 0.89, so col 2; the result is 1 + 3*2 = 7.
        float px = x / width;
        float py = y / height;
        int row;
        int col;
        if (px < 0.33F) {
            row = 0;
        } else if (0.33F <= px && px <= 0.67F) {
            row = 1;
        } else {
            row = 2;
        }
        if (py < 0.33F) {
            col = 0;
        } else if (0.33F <= py && py <= 0.67F) {
            col = 1;
        } else {
            col = 2;
        }

        // Indexes 0 to 8 run left to right and then top to bottom, because "row" holds the
        // horizontal band and "col" the vertical band.
        return row + 3 * col;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (GlobalInfo.getSplashAdImageWindowChangeListener() != null) {
            GlobalInfo.getSplashAdImageWindowChangeListener().onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (GlobalInfo.getSplashAdImageWindowChangeListener() != null) {
            GlobalInfo.getSplashAdImageWindowChangeListener().onDetachedFromWindow();
        }
    }
}
