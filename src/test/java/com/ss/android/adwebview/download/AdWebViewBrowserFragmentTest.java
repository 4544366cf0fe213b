package com.ss.android.adwebview.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.view.ViewGroup;

import com.ss.android.adwebview.AdWebViewManager;
import com.ss.android.adwebview.WebView4Ad;
import com.ss.android.adwebview.base.api.AdWebViewAppInfoGetter;
import com.ss.android.adwebview.base.api.AdWebViewCommonParams;
import com.ss.android.adwebview.base.api.AdWebViewEventLogger;
import com.ss.android.adwebview.ui.WebViewDownloadProgressView4Ad;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The ad landing page: it loads the url it is handed and offers the ad's app download. */
@RunWith(RobolectricTestRunner.class)
public class AdWebViewBrowserFragmentTest {
    // static: the SDK is initialised once per process, so the first test's listeners stay in place
    private static final List<String> mEvents = new ArrayList<>();
    private static final List<String> mSchemas = new ArrayList<>();

    @Before
    public void setUp() {
        mEvents.clear();
        mSchemas.clear();
        initAdWebView(mEvents, mSchemas);
    }

    /** The web view SDK's set-up (the app's info and listeners); the events it logs and the app links it opens go to the lists. */
    public static void initAdWebView(List<String> events, List<String> schemas) {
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
                        events.add(tag + "/" + label + "/" + value + "/" + extJson);
                    }

                    @Override
                    public void onEventV3(String event, JSONObject extJson) {
                    }
                },
                schemas::add,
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

    @Test
    public void theLandingUrlsTrackKeyGoesWithTheStayStat() {
        AdWebViewBrowserFragment fragment = open(new AdWebViewBrowserFragment.ArgumentsBuilder(
                7L, "log-7", "https://landing.example/page?webview_track_key=k7").buildArguments());
        fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

        assertTrue(mEvents.toString(), mEvents.stream().anyMatch(
                e -> e.startsWith("ad_wap_stat/stay_page/7/") && e.contains("\"webview_track_key\":\"k7\"")));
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

    private static void touch(WebView4Ad webView, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        webView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        webView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void pageLinksStayInThePageAndAnAppOpensOnlyRightAfterATap() {
        AdWebViewBrowserFragment fragment = open(new AdWebViewBrowserFragment.ArgumentsBuilder(
                6L, "log-6", "https://landing.example/tap").buildArguments());
        WebView4Ad webView = fragment.getAdWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(webView, "https://landing.example/next"));
        // an app link with no tap before it is swallowed
        assertTrue(client.shouldOverrideUrlLoading(webView, "myapp://open"));
        assertTrue(mSchemas.isEmpty());

        touch(webView, 10, 10, 10, 10);
        assertTrue(client.shouldOverrideUrlLoading(webView, "myapp://open"));
        assertEquals(1, mSchemas.size());
        assertEquals("myapp://open", mSchemas.get(0));

        // a swipe is not a tap
        touch(webView, 10, 10, 400, 400);
        assertTrue(client.shouldOverrideUrlLoading(webView, "myapp://again"));
        assertEquals(1, mSchemas.size());
    }
}
