/*
 * Builds a plain AlertDialog with a title, a message and two buttons, and forwards each button
 * press to the matching listener callback.
 */
package com.ss.android.adwebview.base.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DefaultDialogFactory implements AdWebViewDialogFactory {

    @Override
    public Dialog createDialog(Context context, String title, String message, String posBtnName, String negBtnName, final OnBtnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(posBtnName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read only when a button is pressed, so it is not checked
                        // when the dialog is built.
                        listener.onPositiveBtnClick(dialog);
                    }
                });
        builder.setNegativeButton(negBtnName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegativeBtnClick(dialog);
            }
        });

        // The dialog is created but not shown; the caller must call show().
        return builder.create();
    }

}
