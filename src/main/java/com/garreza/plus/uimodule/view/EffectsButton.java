package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Camera-page icon button: its icon is the background drawable. While pressed it shrinks a little;
 * a click of an enabled button goes to the EffectButtonListener.
 */
public class EffectsButton extends View {

    static final float PRESSED_SCALE = 0.9f;
    static final long PRESS_ANIM_DURATION = 100;

    private EffectButtonListener effectButtonListener;

    public EffectsButton(Context context) {
        this(context, null);
    }

    public EffectsButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled() && effectButtonListener != null) {
                    effectButtonListener.onClickEffect();
                }
            }
        });
    }

    /** Wrapped, the button is its icon's size (a plain View would take all the room it is given). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public void setOnClickEffectButtonListener(EffectButtonListener listener) {
        effectButtonListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && isClickable()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(PRESS_ANIM_DURATION).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    animate().scaleX(1f).scaleY(1f).setDuration(PRESS_ANIM_DURATION).start();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface EffectButtonListener {
        void onClickEffect();
    }
}
