/*
 * Shows a GalleryPathFragment in the content container and lets it handle keys before the activity
 * does. onStart looks the fragment up by container id first, so an instance restored by the
 * fragment manager is reused rather than added twice. Back presses the fragment does not consume
 * close the activity.
 */
package com.garreza.plus.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.garreza.plus.R;
import com.garreza.plus.preview.state.GalleryPathFragment;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;

public class CfigGalleryPathActivity extends TipsHostActivity {
    private GalleryPathFragment galleryFragment;

    @Override
    protected void initContent(FrameLayout frameLayout, Bundle savedInstanceState) {
    }

    @Override
    protected void onStart() {
        galleryFragment = (GalleryPathFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content_container);
        if (galleryFragment == null) {
            // Only reached when the container holds no fragment, so the in-screen, visible and
            // back-key settings are applied only to a freshly created instance.
            galleryFragment = new GalleryPathFragment();
            galleryFragment.setInScreen(true);
            galleryFragment.setFragmentVisible();
            galleryFragment.setBackKeyEnabled(false);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fl_content_container, galleryFragment);
            fragmentTransaction.commit();
        }
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees every key first; only when it returns false does back finish the
        // activity and other keys fall through to the superclass.
        if (galleryFragment != null && galleryFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_config_gallery_path;
    }
}
