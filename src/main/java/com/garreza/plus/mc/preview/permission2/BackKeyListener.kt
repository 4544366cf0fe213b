/*
 * Consumes Back key presses on a dialog so Back cannot close it; every other key is left
 * unhandled.
 */
package com.garreza.plus.mc.preview.permission2

import android.content.DialogInterface
import android.view.KeyEvent

internal object BackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
