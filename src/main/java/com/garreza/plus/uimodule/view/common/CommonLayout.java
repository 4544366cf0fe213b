/*
 * RelativeLayout that dims itself while touched. It takes the pressed alpha from the pressAlpha
 * style attribute, falling back to 0.5, applies it on ACTION_DOWN and returns to full opacity on
 * ACTION_UP or ACTION_CANCEL.
 */
package com.garreza.plus.uimodule.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.garreza.plus.uimodule.R;

public class CommonLayout extends RelativeLayout {

    float normalAlpha               = 1.0f; // 正常状态透明度
    float defaultPressAlpha         = 0.5f; // 默认按下透明度
    float mAlpha;

    public CommonLayout(Context context) {
        this(context, null);
    }

    public CommonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonLayout, defStyle, 0);
        // The attribute name here is pressAlpha, not the pressFloat that CommonButton reads;
        // without it, or with null attributes from the short constructors, 0.5 is used.
        mAlpha = ta.getFloat(R.styleable.CommonLayout_pressAlpha, defaultPressAlpha);
        ta.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            setAlpha(mAlpha);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setAlpha(normalAlpha);
        }
        // The base layout's result is returned unchanged, so whether later events of the gesture
        // arrive depends on that handling.
        return super.onTouchEvent(event);
    }
}
