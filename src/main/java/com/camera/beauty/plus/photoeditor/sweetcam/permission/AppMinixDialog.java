package com.camera.beauty.plus.photoeditor.sweetcam.permission;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Explains why the app needs its permissions, with a grant button (ask again, or open settings)
 * and a "Later" button; both hand the dialog to the listener. The message and the grant button's
 * text may be changed before or after show().
 */
public class AppMinixDialog extends Dialog {
    private AppMinixDialogListener mListener;
    private String mMessage = "This app needs access to storage, camera and microphone to take and save photos and videos.";
    private String mGrantText = "Allow";
    private TextView mMessageView;
    private Button mGrantButton;

    public AppMinixDialog(Activity activity) {
        super(activity);
    }

    public AppMinixDialog setListener(AppMinixDialogListener listener) {
        mListener = listener;
        return this;
    }

    public AppMinixDialog setTextMessage(String message) {
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
        return this;
    }

    public AppMinixDialog setGrantButtonMessage(String text) {
        mGrantText = text;
        if (mGrantButton != null) {
            mGrantButton.setText(text);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        mMessageView = new TextView(getContext());
        mMessageView.setText(mMessage);
        root.addView(mMessageView);

        mGrantButton = new Button(getContext());
        mGrantButton.setText(mGrantText);
        mGrantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGrant(AppMinixDialog.this);
                }
            }
        });
        root.addView(mGrantButton);

        Button later = new Button(getContext());
        later.setText("Later");
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLater(AppMinixDialog.this);
                }
            }
        });
        root.addView(later);
        setContentView(root);
    }
}
