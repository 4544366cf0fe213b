/*
 * Hosts one image editing fragment for the file path given in the launch intent. onCreate prepares
 * local effect resources and the status bar, and raises the shared downloading flag, which
 * onDestroy lowers again. onStart attaches a GalleryPictureFragment to the content container when
 * none is there yet. The back key is routed to that fragment instead of closing the activity.
 */
package com.garreza.plus.albumimport;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.module.DownloadParamsCache;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;
import com.garreza.sweet.plugin.effect.LocalResManager;
import com.lm.components.utils.StatusBarUtil;

public class EditorActivity extends TipsHostActivity {

    private EditorFragment editorFragment;
    private String mFilePath;

    @Override
    protected void initContent(FrameLayout mContainer, Bundle savedInstanceState) {
        // Stored only so onStart can pass it to the fragment; a missing extra gives null.
        mFilePath = getIntent().getStringExtra("file_path");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_gallery_preview;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Looking in the container first reuses a fragment the fragment manager already restored,
        // so a second one is not stacked on top.
        editorFragment = (EditorFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content_container);

        if (editorFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("file_path", mFilePath);

            editorFragment = new GalleryPictureFragment();
            editorFragment.setInScreen(true);
            editorFragment.setFragmentVisible();
            editorFragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_content_container, editorFragment);
            ft.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalResManager.INSTANCE.init(this);
        StatusBarUtil.setupStatusBar(this);
        DownloadParamsCache.INSTANCE.setDownloading(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadParamsCache.INSTANCE.setDownloading(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        StatusBarUtil.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键交给编辑页处理, 不直接关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editorFragment != null) {
                editorFragment.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean shouldFitSystemWindows() {
        return false;
    }
}
