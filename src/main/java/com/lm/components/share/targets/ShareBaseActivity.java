/*
 * Activity base whose onCreate sets the layout from getLayoutId and then calls initViews with the
 * saved state. Views from that layout can therefore be looked up inside initViews.
 */
package com.lm.components.share.targets;

import android.app.Activity;
import android.os.Bundle;

public abstract class ShareBaseActivity extends Activity {
    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle bundle);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews(savedInstanceState);
    }
}
