/*
 * Shows a full-width permission prompt with a title and a confirm label, and passes taps anywhere
 * on its content to a caller-supplied DialogInterface.OnClickListener. Title and confirm text can
 * be set before or after the dialog is shown: the setters store the text and update the views once
 * onCreate has created them, and onCreate applies any text stored earlier. The back key is
 * consumed unless setBackDisabled(false) is called.
 */
package com.garreza.plus.uimodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garreza.plus.uimodule.R;

public class PermissionDialog extends Dialog{

    Context context;
    TextView titleView;
    Button confirmButton;
    String titleText;
    String confirmText;
    /**
     * Stays null until setClickListener is called, and taps are ignored while it is null.
     */
    DialogInterface.OnClickListener clickListener = null;

    private boolean backDisabled = true;

    public PermissionDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog3);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context)
                .inflate(getLayoutId(),null);
        setContentView(view);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        confirmButton = findViewById(R.id.btn_confirm_dialog_ok);
        if(confirmText != null) {
            confirmButton.setText(confirmText);
        }
        // Being non-clickable, the button does not consume taps, so they pass up to the root
        // view's listener set below.
        confirmButton.setClickable(false);

        titleView = (TextView) findViewById(R.id.textview_confirm_dialog_title);

        if(titleText != null) {
            titleView.setText(titleText);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    // The button index passed is always 0, so the listener cannot tell which part
                    // of the view was tapped.
                    clickListener.onClick(PermissionDialog.this, 0);
                }
            }
        });


        // The back key is swallowed while the flag is set to true
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(backDisabled && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    // Returning false leaves the key to the dialog's default handling, so back can
                    // dismiss it once the flag is off.
                    return false;
                }
            }
        });
    }

    public void setBackDisabled(boolean backDisabled) {
        this.backDisabled = backDisabled;
    }

    public int getLayoutId() {
        return R.layout.layout_permission_dialog;
    }

public void setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        // Before onCreate the view is null, so the text is only stored and onCreate applies it.
        if(titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if(confirmButton != null) {
            confirmButton.setText(confirmText);
        }
    }
}
