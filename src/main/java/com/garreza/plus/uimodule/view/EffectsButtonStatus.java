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

    private StatusView statusIterator;

    /** The status cycle (backgrounds per status) this button steps through. */
    public void setStatusIterator(StatusView iterator) {
        statusIterator = iterator;
    }

    /** Shows the given status; 0 without a status cycle. */
    public void initStatus(int status) {
        if (statusIterator != null) {
            statusIterator.init(status);
        }
    }

    /** Steps to the next status (wrapping after the last) and returns it. */
    public int switchToNextStatus() {
        return statusIterator == null ? 0 : statusIterator.switchToNextStatus();
    }

    public int getStatus() {
        return statusIterator == null ? 0 : statusIterator.getStatus();
    }
}
