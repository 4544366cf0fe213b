/*
 * A dialog that shows a line of tip text above a single confirm button, and that button only
 * dismisses it. Tip text can be given before or after the dialog is created: setTips caches it in
 * tipsText, and onCreate applies the cached value once the views are inflated. onCreate also makes
 * the dialog non-cancelable and fixes the window at 320dp wide with wrapped height. onStart then
 * clears the window background to transparent.
 */
package com.garreza.plus.uimodule.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garreza.plus.uimodule.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;

/**
 * Confirmation Dialog to show only tips Info, with one button OK
 */
public class SingleButtonDialog extends Dialog {
    private Button confirmButton;
    private Context mContext;
    private TextView tipsView;
    private String tipsText;
    /**
     * Shared click handler for the confirm button; the button does nothing except close the
     * dialog.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SingleButtonDialog.this.dismiss();
        }
    };

    /**
     * Without an explicit theme, the dialog uses the confirm_dialog style.
     */
    public SingleButtonDialog(@NonNull Context context) {
        super(context, R.style.confirm_dialog);
    }

    public SingleButtonDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        View v = View.inflate(mContext, R.layout.layout_single_button_dialog, null);
        setContentView(v);
        initViews(v);
        // Back presses and outside touches no longer close the dialog, so the confirm button is
        // the way to close it from the screen.
        this.setCancelable(false);
        //fixed 320dp width, height wraps the content
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            dialogWindow.setLayout(ScreenUtils.dpToPxWithContext(mContext, 320),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    protected SingleButtonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initViews(View v) {
        tipsView = v.findViewById(R.id.tv_tips);
        confirmButton = v.findViewById(R.id.btn_confirm_dialog_ok);
        confirmButton.setOnClickListener(dismissListener);
        // Applies text passed to setTips before onCreate ran; with no such text, the layout's own
        // text is kept.
        if (!TextUtils.isEmpty(tipsText)) {
            tipsView.setText(tipsText);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Replaces the theme's window background with transparent so only what the inflated
            // layout draws is visible.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void setTips(String tips) {
        tipsText = tips;
        // Before onCreate the view is still null, so only the cached text is stored and initViews
        // shows it later.
        if (null != tipsView) tipsView.setText(tips);
    }
}
