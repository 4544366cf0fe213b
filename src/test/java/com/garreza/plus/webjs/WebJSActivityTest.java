package com.garreza.plus.webjs;

import static com.garreza.plus.mainpage.CameraPageBoot.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.passport.PassportModuleInit;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.bitmap.ImageLoader;
import com.ss.android.adwebview.AdWebViewManager;
import com.ss.android.adwebview.download.AdWebViewBrowserFragment;
import com.ss.android.adwebview.download.AdWebViewBrowserFragmentTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The H5 container page: the page's bridge calls and its photo menu. */
@RunWith(RobolectricTestRunner.class)
public class WebJSActivityTest {

    private static final String PAGE = "http://127.0.0.1:9/page.html";

    @Before
    public void setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        new PassportModuleInit().init(RuntimeEnvironment.getApplication());
        ImageLoader.init();
        // The page opens only where a WebView provider is installed.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(webView);
    }

    /** The web view SDK initialises once per process; a fresh manager lets later tests bring their own listeners. */
    @After
    public void releaseAdWebView() throws Exception {
        java.lang.reflect.Field instance = AdWebViewManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void initAdWebView() {
        AdWebViewBrowserFragmentTest.initAdWebView(new ArrayList<>(), new ArrayList<>());
    }

    /** The page's message queue as the bridge fetches it from the page. */
    private static String queue(String func, JSONObject params) throws Exception {
        JSONArray calls = new JSONArray().put(new JSONObject().put("__msg_type", "call").put("func", func)
                .put("params", params).put("__callback_id", "cb1"));
        return "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(calls.toString().getBytes("UTF-8"), Base64.NO_WRAP);
    }

    @Test
    public void pageBridgeCallTogglesTheShareButton() throws Exception {
        initAdWebView();
        // As the splash ad opens its landing page.
        Bundle args = new AdWebViewBrowserFragment.ArgumentsBuilder(1L, "log", PAGE).buildArguments();
        Intent intent = new Intent("com.garreza.plus.open.web.webjs.WebJSActivity")
                .putExtra("BUNDLE_EXTRA", args).putExtra("key_title", "Ad page")
                .putExtra("is_byteDance_webView", true);
        WebJSActivity activity = Robolectric.buildActivity(WebJSActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad page", ((TextView) activity.findViewById(R.id.tv_web_title)).getText().toString());

        AdWebViewBrowserFragment fragment = (AdWebViewBrowserFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.js_webview_container);
        WebView web = fragment.getAdWebView();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        View share = activity.findViewById(R.id.tv_web_share);
        assertEquals(View.GONE, share.getVisibility());
        shadowOf(web).getWebViewClient().onLoadResource(web, queue("LMToggleMenuShare", new JSONObject().put("isShow", true)));
        assertEquals(View.VISIBLE, share.getVisibility());
        shadowOf(web).getWebViewClient().onLoadResource(web, queue("LMToggleMenuShare", new JSONObject().put("isShow", false)));
        assertEquals(View.GONE, share.getVisibility());
    }

    /** An ad's landing page, whose web page has a file input. */
    private WebJSActivity openAdPage() {
        initAdWebView();
        Bundle args = new AdWebViewBrowserFragment.ArgumentsBuilder(1L, "log", PAGE).buildArguments();
        Intent intent = new Intent("com.garreza.plus.open.web.webjs.WebJSActivity")
                .putExtra("BUNDLE_EXTRA", args).putExtra("is_byteDance_webView", true);
        return Robolectric.buildActivity(WebJSActivity.class, intent).setup().get();
    }

    /** The user taps the page's file input: the web engine asks for a file, and the photo menu slides up. */
    private static void pickFile(WebJSActivity activity) {
        View menu = activity.findViewById(R.id.menu_choose_container);
        for (long end = System.currentTimeMillis() + 60000; menu.getVisibility() != View.GONE && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        WebView web = ((AdWebViewBrowserFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.js_webview_container)).getAdWebView();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, null);
        View fade = activity.findViewById(R.id.bg_fade_view);
        for (long end = System.currentTimeMillis() + 60000; fade.getAlpha() != 0.5f && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    @Test
    public void photoMenuOpensTheAlbumOrAsksForTheCamera() {
        WebJSActivity activity = openAdPage();
        // Taking a photo first asks for the camera.
        pickFile(activity);
        tap(activity, activity.findViewById(R.id.menu_photo_take_tv));
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
    }
}
