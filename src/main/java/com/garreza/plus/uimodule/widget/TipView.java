/*
 * Text view that shows a message for 2.5 seconds and then hides itself. It starts hidden, and each
 * show call sets the text, makes the view visible and restarts the hide timer.
 */
package com.garreza.plus.uimodule.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 类    型：TipView
 * 功能描述：Tip消息
 */

public class TipView extends AppCompatTextView {
    private static final long HIDE_DELAY_MS = 2500;
    /**
     * A single runnable, created on the first show and then reused, so removeCallbacks can find
     * and drop an earlier pending hide.
     */
    private Runnable hideRunnable;

    public TipView(Context context) {
        super(context);
        init();
    }

    public TipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVisibility(GONE);
    }

    public void show(@StringRes int textId) {
        setText(textId);
        setVisibility(VISIBLE);
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            };
        }
        // Restarts the countdown: showing at 0 s and again at 2 s hides the view at 4.5 s instead
        // of 2.5 s.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY_MS);
    }
}
