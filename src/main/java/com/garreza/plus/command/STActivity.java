/*
 * Shows the string from the launching intent's "text" extra in a single TextView;
 * CommandProcessor.showTextInActivity launches it with that extra.
 */
package com.garreza.plus.command;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.uimodule.fragment.BaseActivity;

/**
 * 用于展示开发模式下的各种文字内容
 */
public class STActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_text);
        final TextView tvCached = (TextView) findViewById(R.id.tv_simple_text);

        Intent intent = getIntent();
        // Without extras, the text view keeps whatever the layout gives it.
        if (intent != null && intent.getExtras() != null) {
            tvCached.setText(intent.getExtras().getString("text"));
        }
    }

}
