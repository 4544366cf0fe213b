/*
 * A centered button with a pill-shaped background whose color follows the enabled and pressed
 * states. Text color also follows the pressed state when a text color attribute is set. The
 * constructor reads colors from the FuButton styleable and falls back to the defaults below. Each
 * size change rebuilds the drawables, because the corner radius depends on the measured height.
 */
package com.garreza.plus.uimodule.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.garreza.plus.uimodule.R;

public class ColorStateButton extends android.support.v7.widget.AppCompatButton {

    // Default colors
    private final int unsetColor = -1;
    /**
     * Fallbacks used when the matching FuButton background attribute is absent.
     */
    private final int defaultNormalColor = Color.parseColor("#32DAC3");
    private final int defaultPressedColor = Color.parseColor("#9FDBD2");
    private final int defaultDisabledColor = Color.parseColor("#9FDBD2");

    // Drawables
    private StateListDrawable backgroundDrawable;

    // Color params
    private int backgroundColorNormal;
    private int backgroundColorPressed;
    /**
     * Only these background colors are read before update() runs on the first size change.
     */
    private int backgroundColorDisabled;

    private int textColorNormal;
    /**
     * These hold unsetColor when their attribute is absent.
     */
    private int textColorPressed;

    private ColorStateList textColors;
    /**
     * True if at least one text color attribute was given. If only one was set, the other keeps
     * unsetColor and is used as it stands.
     */
    private boolean hasCustomTextColor;

    private ColorStateButton(Context context) {
        this(context, null);
    }

    public ColorStateButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attr = context.obtainStyledAttributes(attributeSet, R.styleable.FuButton);

        backgroundColorNormal = attr.getColor(R.styleable.FuButton_backgroundColorNormal, defaultNormalColor);
        backgroundColorPressed = attr.getColor(R.styleable.FuButton_backgroundColorPressed, defaultPressedColor);
        backgroundColorDisabled = attr.getColor(R.styleable.FuButton_backgroundColorDisabled, defaultDisabledColor);

        textColorNormal = attr.getColor(R.styleable.FuButton_textColorNormal, unsetColor);
        textColorPressed = attr.getColor(R.styleable.FuButton_textColorPressed, unsetColor);
        hasCustomTextColor = attr.hasValue(R.styleable.FuButton_textColorNormal)
                || attr.hasValue(R.styleable.FuButton_textColorPressed);

        // The TypedArray must be recycled after all values are read, so this comes last.
        attr.recycle();
        setGravity(Gravity.CENTER);
    }

    private void update() {

        // Text color state list drawable
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };

        final int[] colors = new int[]{
                textColorPressed,
                textColorNormal

        };
        // ColorStateList takes the first state set that matches, so pressed is listed before the
        // empty set that matches every state.
        textColors = new ColorStateList(states, colors);
        // Without a custom color the button keeps the text color from its theme or XML.
        if (hasCustomTextColor) {
            setTextColor(textColors);
        }


        PaintDrawable normalShape = new PaintDrawable(backgroundColorNormal);
        // Half the height in whole pixels gives round ends: a height of 40 gives a radius of 20,
        // and 41 also gives 20.
        normalShape.setCornerRadius(getMeasuredHeight() / 2);

        PaintDrawable disabledShape = new PaintDrawable(backgroundColorDisabled);
        disabledShape.setCornerRadius(getMeasuredHeight() / 2);

        PaintDrawable pressedShape = new PaintDrawable(backgroundColorPressed);
        pressedShape.setCornerRadius(getMeasuredHeight() / 2);

        backgroundDrawable = new StateListDrawable();
        // The first matching entry wins, so a disabled button shows the disabled shape even while
        // pressed.
        backgroundDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledShape);
        backgroundDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedShape);
        // The empty state set matches everything, so it must be added last as the fallback.
        backgroundDrawable.addState(new int[]{}, normalShape);


        setBackground(backgroundDrawable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }
}
