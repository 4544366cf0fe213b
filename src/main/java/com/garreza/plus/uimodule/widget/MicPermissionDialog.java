/*
 * Shows the microphone permission prompt by mapping confirm, cancel and title setters onto the
 * base dialog's own setters.
 */
package com.garreza.plus.uimodule.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Microphone permission prompt: title, content, and confirm and cancel buttons (ConfirmDialog's
 * layout).
 */
public class MicPermissionDialog extends ConfirmDialog {

    public MicPermissionDialog(Context context) {
        super(context);
    }

    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setOnCancelClickListener(DialogInterface.OnClickListener listener) {
        setCancelListener(listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Converts the title to a String for setTitleText and passes a null title on as null.
        setTitleText(title != null ? title.toString() : null);
    }
}
