package com.garreza.plus.command;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.plus.uimodule.fragment.BaseActivity;
import com.lm.components.utils.ToastUtils;

/**
 * The developer command page (action com.lorsavia.lite.activity.command, opened by six taps on
 * About in the settings): a typed command goes to CommandProcessor.
 */
public class CommandActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command);
        final EditText input = (EditText) findViewById(R.id.et_command);
        findViewById(R.id.btn_run_command).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cmd = input.getText().toString().trim();
                if (!CommandProcessor.handleCommand(CommandActivity.this, cmd)) {
                    ToastUtils.makeText(CommandActivity.this, "unknown command: " + cmd, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
