package com.ss.android.adwebview.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.adwebview.AdWebViewManager;
import com.ss.android.adwebview.base.api.AdWebViewAppInfoGetter;
import com.ss.android.adwebview.base.api.AdWebViewCommonParams;
import com.ss.android.adwebview.base.api.AdWebViewEventLogger;
import com.ss.android.adwebview.ui.WebViewDownloadProgressView4Ad;
import com.ss.android.downloadlib.TTDownloader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The ad landing page (job W4): it loads the url it is handed and offers the ad's app download. */
@RunWith(RobolectricTestRunner.class)
public class AdWebViewBrowserFragmentTest {
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        AdWebViewManager.getInstance().setInitializerFactory(() -> new AdWebViewManager.AdWebViewSDKInitializer(
                new AdWebViewCommonParams.Builder().appContext(RuntimeEnvironment.getApplication()).build(),
                new AdWebViewAppInfoGetter() {
                    @Override
                    public String getDeviceId() {
                        return "device";
                    }

                    @Override
                    public String getUserId() {
                        return null;
                    }

                    @Override
                    public Address getAddress() {
                        return null;
                    }
                },
                new AdWebViewEventLogger() {
                    @Override
                    public void onEvent(String category, String tag, String label, long value, long extValue, JSONObject extJson) {
                        mEvents.add(tag + "/" + label + "/" + value);
                    }

                    @Override
                    public void onEventV3(String event, JSONObject extJson) {
                    }
                },
                schema -> {
                },
                null));
    }

    private AdWebViewBrowserFragment open(Bundle args) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdWebViewBrowserFragment fragment = new AdWebViewBrowserFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static WebViewDownloadProgressView4Ad progressView(AdWebViewBrowserFragment fragment) {
        ViewGroup container = (ViewGroup) fragment.getAdWebView().getParent();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebViewDownloadProgressView4Ad) {
                return (WebViewDownloadProgressView4Ad) container.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void appAdPageLoadsItsUrlShowsTheBarAndStartsTheDownloadOnClick() {
        String downloadUrl = "http://127.0.0.1:9/app-" + System.nanoTime() + ".apk";
        Bundle args = new AdWebViewBrowserFragment.ArgumentsBuilder(9L, "log-9", "https://landing.example/ad")
                .withAppAd("Game", "com.example.game", downloadUrl, "landing_ad", new DownloadExtraTag.Builder().build())
                .buildArguments();
        AdWebViewBrowserFragment fragment = open(args);

        assertEquals("https://landing.example/ad", shadowOf(fragment.getAdWebView()).getLastLoadedUrl());
        WebViewDownloadProgressView4Ad bar = progressView(fragment);
        assertNotNull(bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(mEvents.toString(), mEvents.contains("landing_ad/detail_show/9"));

        bar.performClick();
        assertTrue(TTDownloader.inst(fragment.getContext()).isStarted(downloadUrl));
    }

    @Test
    public void plainPageHidesTheBarAndAnAppAdWithoutUrlIsAPlainPage() {
        Bundle args = new AdWebViewBrowserFragment.ArgumentsBuilder(5L, "log-5", "https://landing.example/plain")
                .withAppAd("Game", "com.example.game", "", "landing_ad")
                .buildArguments();
        assertFalse(args.containsKey("bundle_is_from_app_ad"));
        AdWebViewBrowserFragment fragment = open(args);

        assertEquals("https://landing.example/plain", shadowOf(fragment.getAdWebView()).getLastLoadedUrl());
        assertEquals(View.GONE, progressView(fragment).getVisibility());
        assertFalse(mEvents.toString(), mEvents.toString().contains("detail_show"));
    }
}
