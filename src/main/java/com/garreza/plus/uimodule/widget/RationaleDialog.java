package com.garreza.plus.uimodule.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Permission rationale: a title and one confirm button (PermissionDialog's layout); the confirm
 * listener usually opens the app's settings page.
 */
public class RationaleDialog extends PermissionDialog {

    public RationaleDialog(Context context) {
        super(context);
    }

    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        setClickListener(listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title != null ? title.toString() : null);
    }
}
