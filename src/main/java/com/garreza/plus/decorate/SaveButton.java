package com.garreza.plus.decorate;

import android.content.Context;
import android.util.AttributeSet;

import com.garreza.plus.uimodule.view.common.CommonButton;

/**
 * The decorate page's save button. Its states show through the background selector: saving
 * (disabled), saved (selected) and share highlight (activated).
 */
public class SaveButton extends CommonButton {

    public SaveButton(Context context) {
        super(context);
    }

    public SaveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaveButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A save is running: no clicks until it ends.
     */
    public void startSaving() {
        setEnabled(false);
        setClickable(false);
        setSelected(false);
    }

    public void setSaved(boolean saved) {
        setEnabled(true);
        setSelected(saved);
    }

    /**
     * The end of a save: saved on success, back to unsaved on failure.
     */
    public void setSaveResult(boolean success) {
        setSaved(success);
    }

    public void setShareHighlight(boolean highlight) {
        setActivated(highlight);
    }
}
