/*
 * Puts the splash ad held by AdvertisementService into a caller's container and turns the SDK's
 * callbacks into messages on a handler. MSG_SHOW is sent when the ad ends or a click cannot be
 * acted on. MSG_FINISH follows each handled click that carries a URL. A click can open a deep link
 * or a web page from the activity. onResume resends MSG_SHOW once a click has been handled, so
 * returning from that page moves the splash flow on.
 */
package com.garreza.plus.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.garreza.plus.uimodule.fragment.BaseActivity;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.timing.AppStateFlags;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;
import com.ss.android.ad.splash.SplashAdInfo;
import com.ss.android.ad.splash.SplashAdNative;
import com.ss.android.ad.splash.utils.StringUtils;
import com.ss.android.ad.splash.utils.WeakHandler;
import com.ss.android.adwebview.download.AdWebViewBrowserFragment;

import java.lang.ref.WeakReference;

public class SplashAdViewHolder {

    private static final String TAG = "SplashAdViewHolder";

    /**
     * Message codes delivered to the IHandler passed to the constructor, which decides what they
     * trigger.
     */
    public static final int MSG_SHOW = 1;

    public static final int MSG_FINISH = 2;

    /**
     * Splash Ad
     */
    private SplashAdNative splashAdNative;

    /**
     * Set after a click has been handled, so that onResume resends MSG_SHOW.
     */
    private boolean adShown = false;
    private WeakHandler mHandler;

    WeakReference<BaseActivity> activityRef;
    /**
     * Set before a link or page is tried, which turns every later click into a no-op even when the
     * attempt failed.
     */
    private boolean webOpened = false;

    /**
     * Only a WeakReference to the activity is kept; openWebPage returns false once it has been
     * collected.
     */
    public SplashAdViewHolder(WeakHandler.IHandler handler, BaseActivity baseActivity) {
        mHandler = new WeakHandler(handler);
        activityRef = new WeakReference<>(baseActivity);
    }
    /**
     * Opening screen advertising
     *
     * @param container The which the picture will be displayed.
     */
    public boolean showAd(ViewGroup container) {
        splashAdNative = AdvertisementService.getInstance().getSplashAd();
        if (splashAdNative == null) {
            Logger2.d(TAG, "splashAdNative = null No Ad");
            return false;
        }

        // 监听广告状态
        splashAdNative.setActionListener(new SplashActionListenerAdapter() {
            @Override
            public void onSplashAdClick(@NonNull View view, @NonNull SplashAdInfo splashAdInfo) {
                Logger2.i(TAG, "onSplashAdClick time： " + SystemClock.uptimeMillis());
                handleAdAction(splashAdInfo);
            }

            @Override
            public void onSplashAdEnd(@NonNull View view) {
                Logger2.i(TAG, "onSplashAdEnd time： " + SystemClock.uptimeMillis());
                mHandler.sendEmptyMessage(MSG_SHOW);
            }
        });
        // The view is built from the application context; only when one comes back is the
        // impression recorded in SplashStrategy and adMark raised.
        ViewGroup splashView = splashAdNative.getSplashAdView(AppContextHolder.getInstance().getContext());
        if (splashView != null) {
            Logger2.i(TAG, "show ad");
            SplashStrategy.getInstance().recordShown();
            container.addView(splashView);
            AppStateFlags.adMark = true;
            return true;
        } else {
            Logger2.d(TAG, "splashView = null No Ad");
            return false;
        }
    }

    /**
     * Dispatches on URL type: 0 and unknown types just continue with MSG_SHOW; 1, 3 and 4 try the
     * URL as a scheme, then the extra info's web URL; 2 opens the URL as a web page. A failed open
     * also sends MSG_SHOW. An empty URL sends MSG_SHOW and returns before adShown and MSG_FINISH,
     * though adsJump is already set.
     */
    private void handleAdAction(SplashAdInfo info) {
        if (webOpened) {
            return;
        }
        AppStateFlags.adsJump = true;

        String adUrl = info.getUrl();
        int adUrlType = info.getUrlType();
        if (ParseUtils.isEmpty(adUrl)) {
            mHandler.sendEmptyMessage(MSG_SHOW);
            return;
        }

        switch (adUrlType) {
            case 0:
                mHandler.sendEmptyMessage(MSG_SHOW);
                break;
            case 1:
            case 3:
            case 4:
                webOpened = true;
                // The web fallback runs only if the scheme open fails, and a null extra info
                // counts as failure.
                if ((!JumpUtil.tryOpenByScheme(adUrl, String.valueOf(info.getAdId())))
                        && (info.getExtraAdInfo() == null || !openWebPage(info.getAdId(), info.getExtraAdInfo().getAdWebUrl(), info.getLogExtra(), info.getWebTitle()))) {
                    mHandler.sendEmptyMessage(MSG_SHOW);
                }
                break;
            case 2:
                webOpened = true;
                if ((!openWebPage(info.getAdId(), info.getUrl(), info.getLogExtra(), info.getWebTitle()))) {
                    mHandler.sendEmptyMessage(MSG_SHOW);
                }
                break;
            default:
                mHandler.sendEmptyMessage(MSG_SHOW);
                break;
        }
        // Reached for every non-empty URL, so type 0 sends MSG_SHOW and then MSG_FINISH.
        adShown = true;
        mHandler.sendEmptyMessage(MSG_FINISH);
    }

    /**
     * Returns false for an empty URL, a collected activity or any exception while starting.
     * Otherwise it launches the web screen by implicit action with the fragment arguments bundle,
     * the title and extras marking the splash origin.
     */
    private boolean openWebPage(long adId, String adWebUrl, String logExtra, String adWebTitle) {
        if (StringUtils.isEmpty(adWebUrl)) {
            return false;
        }
        try {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                Bundle bundle = new AdWebViewBrowserFragment.ArgumentsBuilder(adId, logExtra, adWebUrl).buildArguments();
                Intent intent = new Intent();
                intent.putExtra("BUNDLE_EXTRA", bundle);
                intent.putExtra("key_title", adWebTitle);
                intent.setAction("com.garreza.plus.open.web.webjs.WebJSActivity");
                intent.putExtra("is_byteDance_webView", true);
                intent.putExtra("key_is_from_splash", true);
                activity.startActivity(intent);
                Logger2.i(TAG, "open to webview");
                return true;
            }
        } catch (Exception e) {
            Logger2.e(TAG, "error at openWebActivity :" + e.getMessage());
        }
        return false;
    }

    public void onResume() {
        if (adShown) {
            mHandler.sendEmptyMessage(MSG_SHOW);
        }
    }

    public Handler getHandler() {
        return mHandler;
    }
}
