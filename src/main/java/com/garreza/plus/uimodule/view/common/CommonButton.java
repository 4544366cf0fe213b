/*
 * Button that dims itself while pressed. It reads the pressed alpha from the pressFloat style
 * attribute, falling back to 0.5, sets it on ACTION_DOWN and restores full opacity on ACTION_UP or
 * ACTION_CANCEL.
 */
package com.garreza.plus.uimodule.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garreza.plus.uimodule.R;

@SuppressWarnings("unused")
public class CommonButton extends AppCompatButton {
    float normalAlpha = 1.0f; // 正常状态透明度
    float defaultPressAlpha = 0.5f; // 默认按下透明度
    float mAlpha;

    public CommonButton(Context context) {
        this(context,null);
    }

    public CommonButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The shorter constructors end here with null attributes and defStyle 0, so the 0.5
        // default applies unless a style or layout sets pressFloat.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonButton, defStyle, 0);
        mAlpha = ta.getFloat(R.styleable.CommonButton_pressFloat, defaultPressAlpha);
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
        // The alpha change does not consume the event; the normal button handling still decides
        // the result and fires clicks.
        return super.onTouchEvent(event);
    }
}
