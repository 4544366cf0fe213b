/*
 * Shows an update prompt that the user cannot dismiss. initContent copies the image URL and the
 * download URL from the launching intent into arguments for UpdateVersionFragment, then starts
 * that fragment under REQUEST_UPDATE. The back key is swallowed. The activity finishes only when
 * that fragment reports a result for that request code.
 */
package com.garreza.plus.uimodule.forceupdate;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.garreza.plus.uimodule.R;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;

public class FUpActivity extends TipsHostActivity {

    static final int REQUEST_UPDATE = 1;
    boolean clearToken = false;

    /**
     * Returns false so this screen can open without an account.
     */
    @Override
    protected boolean requiresAccount() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_force_update;
    }

    @Override
    protected void initContent(FrameLayout contentView, Bundle savedInstanceState) {
        Bundle params = new Bundle();
        params.putString(UpdateVersionFragment.KEY_PIC_URL, getIntent().getStringExtra("pic_url"));
        params.putString(UpdateVersionFragment.KEY_JUMP_URL, getIntent().getStringExtra("downloadurl"));
        params.putString(UpdateVersionFragment.KEY_OK_TEXT, getString(R.string.str_ok));
        // The extra is an int, and only the value 1 sets clearToken; a missing extra reads as 0.
        clearToken = 1 == getIntent().getIntExtra("cleartoken", 0);
        startFragment(REQUEST_UPDATE, UpdateVersionFragment.class, params);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle arguments) {
        super.onFragmentResult(requestCode, resultCode, arguments);
        // Results for other request codes go through super without closing this screen.
        if (requestCode == REQUEST_UPDATE) {
            if (clearToken) {

            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the prompt cannot be dismissed that way.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void finish() {
        super.finish();
    }
}
