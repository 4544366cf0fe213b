package com.camera.beauty.plus.photoeditor.sweetcam.permission;

import android.app.Dialog;

/**
 * The two buttons of the permission dialog.
 */
public interface AppMinixDialogListener {
    void onGrant(Dialog dialog);

    void onLater(Dialog dialog);
}
