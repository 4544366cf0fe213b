/*
 * An image view that drops to half opacity while pressed and returns to full opacity when the
 * touch is released or cancelled.
 */
package com.garreza.plus.mc.preview.panel.module.pose.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 按压时改变透明度的ImageView
 */
public class PressAlphaImageView extends AppCompatImageView {

    public PressAlphaImageView(Context context) {
        super(context);
        initView();
    }

    public PressAlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public PressAlphaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Making the view clickable lets the base touch handling keep the gesture after
        // ACTION_DOWN, so the up or cancel event that restores opacity still reaches this view.
        setClickable(true);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1.0f);
                break;
        }
        // Opacity changes before delegating, so the base view still handles the click normally.
        return super.onTouchEvent(event);
    }
}
