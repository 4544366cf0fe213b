package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An EffectsButton for a setting with an on/off state; the state is the view's selected state,
 * which the state-list background shows.
 */
public class EffectsButtonStatus extends EffectsButton {

    public EffectsButtonStatus(Context context) {
        this(context, null);
    }

    public EffectsButtonStatus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectsButtonStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
