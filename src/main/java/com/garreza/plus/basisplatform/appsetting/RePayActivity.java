/*
 * Shows a refund screen that displays the count passed in the EXTRA_MENG_DOU intent extra. The
 * title bar's left button closes the screen.
 */
package com.garreza.plus.basisplatform.appsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garreza.plus.basisplatform.R;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;
import com.garreza.plus.uimodule.view.MaterialTilteBar;

/**
 * 退款界面
 */
public class RePayActivity extends TipsHostActivity {

    /**
     * Intent extra key; the value is read as a String.
     */
    public static final String EXTRA_MENG_DOU = "extra_meng_dou";

    @Override protected int getContentLayoutId() {
        return R.layout.activity_refund;
    }

    @Override protected void initContent(FrameLayout container, Bundle savedInstanceState) {
        TextView mendouCount = container.findViewById(R.id.mendou_count);
        // If the extra is missing, getStringExtra returns null and TextView shows empty text.
        mendouCount.setText(getIntent().getStringExtra(EXTRA_MENG_DOU));
        MaterialTilteBar titleBar = container.findViewById(R.id.title_bar);
        titleBar.setOnBarClickListener(new MaterialTilteBar.OnBarClickListener() {
            @Override public void onLeftClick(View v) {
                // The left title-bar button finishes the activity; the right button does nothing.
                finish();
            }
            @Override public void onRightClick(View v) {
            }
        });
    }
}
