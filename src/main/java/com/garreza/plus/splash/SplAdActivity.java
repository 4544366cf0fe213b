/*
 * Full-screen activity that shows the splash ad through SplashAdViewHolder when created and again
 * on every new intent, counting each showing. It finishes when the holder's handler sends message
 * 1 or 2.
 */
package com.garreza.plus.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garreza.plus.libadvertisement.R;
import com.garreza.plus.uimodule.fragment.BaseActivity;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.timing.AppStateFlags;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.AdCountSetting;
import com.garreza.sweet.sdk.utils.Logger;
import com.ss.android.ad.splash.utils.WeakHandler;

public class SplAdActivity extends BaseActivity implements WeakHandler.IHandler {

    private ViewGroup mRootView;
    SplashAdViewHolder adDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the fullscreen window flag before setContentView when the device has a notch.
        if (SplashScreenUtils.hasNotch(this)) {//全面屏
            setFullScreen();
        }
        setContentView(R.layout.activity_advertisement);
        mRootView = (ViewGroup) findViewById(R.id.ad_root_view);
        // Passes this as the WeakHandler.IHandler, so the holder's messages reach handleMsg below.
        adDelegate = new SplashAdViewHolder(this, this);
        showSplashAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adDelegate.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each reused launch shows the ad again and increments the count once more.
        showSplashAd();
    }

    /**
     * 展示开屏广告
     */
    private void showSplashAd() {

        Logger.i("SplashAdActivity", "OnAppForeground show splash ad");

        adDelegate.showAd(mRootView);
        // ad show statistic
        AdCountSetting settings = TtSettings.getInstance().getSetting(AdCountSetting.class);
        // Counted only when AdCountSetting exists with its ad flag on; e.g. a stored count of 4
        // becomes 5.
        if (settings != null && settings.getBu_ad_enable() == true) {
            int count = KeyValueStore.getInstance().getInt("key_ad_show_count", 0);
            KeyValueStore.getInstance().setInt("key_ad_show_count",count + 1);
        }
    }

    /**
     * 处理消息
     */
    @Override
    public void handleMsg(Message message) {
        // Stamped for every message, including ones the switch ignores.
        AppStateFlags.pauseEnd = System.currentTimeMillis();
        switch (message.what) {
            // Messages 1 and 2 both simply finish; any other value leaves the activity open.
            case 1:
                // close window
                finish();

                break;
            case 2:
                // close window
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置全屏
     */
    private void setFullScreen(){
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }
}
