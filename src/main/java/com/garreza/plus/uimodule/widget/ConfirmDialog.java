/*
 * A dialog with a title, a message and confirm and cancel buttons. Callers can set texts,
 * listeners and cancel visibility before or after show. Each setter stores the value in a field
 * and also updates the view once onCreate has found it, and onCreate applies the stored values.
 * Button taps go to DialogInterface listeners, with which set to 0 for confirm and 1 for cancel.
 * These click handlers do not dismiss the dialog, so the listeners must do it.
 */
package com.garreza.plus.uimodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garreza.plus.uimodule.R;
import com.lm.components.utils.ParseUtils;

/**
 * 功能描述: 确认对话框
 */
public class ConfirmDialog extends Dialog {
    protected Button confirmButton;
    protected Button cancelButton;
    protected TextView titleView;
    protected TextView contentView;

    protected String mTitle;
    protected String content;
    protected Context context;

    /**
     * cancelText starts as null, and onCreate replaces it with the str_cancel resource.
     */
    String confirmText = "确定";
    String cancelText;
    /**
     * Stored so a visibility set before onCreate is applied when the views are created.
     */
    boolean cancelVisible = true;
    DialogInterface.OnClickListener confirmListener = null;
    DialogInterface.OnClickListener cancelListener = null;

    public ConfirmDialog(Context context) {
        super(context, R.style.confirm_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout from getLayoutId must contain all four ids below, because the views are used
        // without null checks.
        setContentView(getLayoutId());

        //让对话框的宽度填充满屏
        WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
        // Only the width is forced to full screen; the height comes from the layout and style.
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(dialogParams);

        confirmButton = (Button) findViewById(R.id.btn_confirm_dialog_ok);
        cancelButton = (Button) findViewById(R.id.btn_confirm_dialog_cancel);
        titleView = (TextView) findViewById(R.id.textview_confirm_dialog_title);
        contentView = (TextView) findViewById(R.id.textview_confirm_dialog_content);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(ConfirmDialog.this, 0);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(ConfirmDialog.this, 1);
                }
            }
        });

        // The title view becomes visible only when a title was set; otherwise it keeps its
        // visibility from the layout.
        if (!TextUtils.isEmpty(mTitle)) {
            titleView.setText(mTitle);
            titleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        // When ParseUtils reports either label as empty, the string resource is used instead.
        if (ParseUtils.isEmpty(confirmText)) {
            confirmText = getContext().getString(R.string.str_ok);
        }
        if (ParseUtils.isEmpty(cancelText)) {
            cancelText = getContext().getString(R.string.str_cancel);
        }
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        // A stored cancelVisible of false gives GONE, even if INVISIBLE was passed to
        // setCancelVisibility earlier.
        cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Before onCreate this only stores the text, which onCreate shows if it is not empty.
     */
    public void setContent(String text) {
        this.content = text;
        if (contentView != null) {
            contentView.setText(this.content);
        }
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(DialogInterface.OnClickListener listener) {
        this.cancelListener = listener;
    }

    /**
     * After onCreate this makes the title visible even for an empty string, unlike the check in
     * onCreate.
     */
    public void setTitleText(String text) {
        this.mTitle = text;
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(mTitle);
        }
    }

    public void setConfirmText(String text) {
        this.confirmText = text;
        if (confirmButton != null) {
            confirmButton.setText(confirmText);
        }
    }

    public void setCancelText(String text) {
        this.cancelText = text;
        if (cancelButton != null) {
            cancelButton.setText(cancelText);
        }
    }

    public void setCancelVisibility(int visibility) {
        if (cancelButton != null) {
            cancelButton.setVisibility(visibility);
        }
        // Any value other than VISIBLE, including INVISIBLE, is stored as false.
        cancelVisible = visibility == View.VISIBLE;
    }

    /**
     * Public so a subclass can supply another layout, which must keep the same view ids.
     */
    public int getLayoutId() {
        return R.layout.layout_confirm_dialog;
    }

    /**
     * Triggers the same listener as a tap; does nothing before onCreate has created the button.
     */
    public void clickConfirm() {
        if (confirmButton == null) {
            return;
        }
        confirmButton.performClick();
    }

    /**
     * Same as clickConfirm, but for the cancel button and listener.
     */
    public void clickCancel() {
        if (cancelButton == null) {
            return;
        }
        cancelButton.performClick();
    }
}
