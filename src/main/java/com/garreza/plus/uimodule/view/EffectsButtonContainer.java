package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout that holds an EffectsButton with its label; it is shown and hidden as one unit, and a
 * touch anywhere on it is passed on to its children.
 */
public class EffectsButtonContainer extends RelativeLayout {

    public EffectsButtonContainer(Context context) {
        this(context, null);
    }

    public EffectsButtonContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectsButtonContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
