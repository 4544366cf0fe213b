/*
 * Shows a transparent full-screen dialog with a title and a content line taken from the fragment
 * arguments, plus cancel and confirm buttons. Cancel and the back key report
 * Activity.RESULT_CANCELED, and confirm reports RESULT_OK. Both buttons then finish the fragment.
 */
package com.garreza.plus.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.uimodule.fragment.FullScreenFragment;

import java.util.HashMap;

/**
 * Description:普通的选择dialog
 */
public class TitleContentDialog extends FullScreenFragment {

    /**
     * Keys the caller puts into the arguments Bundle; initView reads both as strings.
     */
    public final static String KEY_TITLE = "title";
    public final static String KEY_CONTENT = "content";

    // ui
    private RelativeLayout mRootLayout;

    private TextView mCancelView;
    private TextView mConfirmView;

    private TextView mTitleView;
    private TextView mContentView;

    /**
     * The body is empty, but registering it still makes the root layout clickable, so taps on the
     * backdrop are consumed by it and trigger nothing.
     */
    private View.OnClickListener mRootClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    private View.OnClickListener mCancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The result is set before finish() so that it is already in place when the fragment
            // closes.
            setResult(Activity.RESULT_CANCELED);
            HashMap<String, String> map = new HashMap<>();
            TitleContentDialog.this.finish();
        }
    };

    private View.OnClickListener mConfirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            setResult(Activity.RESULT_OK);
            TitleContentDialog.this.finish();
        }
    };

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        // Each cast assumes the layout gives these ids these view types; any other type throws
        // ClassCastException when the view is built.
        mRootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_add_user_plan_dialog);
        mCancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        mConfirmView = (TextView) rootView.findViewById(R.id.tv_confirm);

        mTitleView = (TextView) rootView.findViewById(R.id.tv_title);
        mContentView = (TextView) rootView.findViewById(R.id.tv_subtitle);

        mRootLayout.setOnClickListener(mRootClickListener);
        mCancelView.setOnClickListener(mCancelListener);
        mConfirmView.setOnClickListener(mConfirmListener);

        if (null != getArguments()) {
            // A missing argument becomes empty text rather than a null.
            // Without any arguments, the layout's own text stays.
            String title = "" + getArguments().getString(KEY_TITLE, "");
            String content = "" + getArguments().getString(KEY_CONTENT, "");
            mTitleView.setText(title);
            mContentView.setText(content);
        }
    }

    @Override
    protected boolean isTransparent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title_content_dialog;
    }

    @Override
    protected int getBackgroundColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.transparent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // For the back key, the result is set to cancelled; the base class then closes the
        // fragment as for any other back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED);
        }
        return super.onKeyDown(keyCode, event);
    }

}
