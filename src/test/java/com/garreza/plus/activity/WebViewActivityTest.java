package com.garreza.plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.passport.PassportModuleInit;
import com.garreza.plus.start.AppBoot;
import com.garreza.plus.start.ShadowFetchingWebView;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.bitmap.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The plain web page opens the URL it is given, under its title, with a loading view until the
 * page has come; after a load error it offers a reload; its back arrow closes it. The WebView
 * fetches the page as a device's does (ShadowFetchingWebView).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFetchingWebView.class)
public class WebViewActivityTest {

    @Before
    public void initApp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        new PassportModuleInit().init(RuntimeEnvironment.getApplication());
        ImageLoader.init();
    }

    @Test
    public void loadsTheGivenUrl() throws Exception {
        // The server answers each request once the test lets it: the first with 404, then the page.
        final Semaphore answer = new Semaphore(0);
        final AtomicInteger asked = new AtomicInteger();
        HttpServer server = AppBoot.serve();
        server.createContext("/help.html", exchange -> {
            try {
                answer.tryAcquire(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (asked.getAndIncrement() == 0) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            } else {
                AppBoot.answer(exchange, "<html><body>Help</body></html>");
            }
        });
        String url = AppBoot.url(server) + "/help.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_PARAM1, "Help")
                .putExtra(WebViewActivity.EXTRA_PARAM2, url);
        final WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        final WebView webView = activity.findViewById(R.id.wv_fu_container);
        final View loading = activity.findViewById(R.id.ll_loading_container);
        final View reload = activity.findViewById(R.id.tv_reloading);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(loading.isShown());
        assertFalse(reload.isShown());

        // The 404 brings the reload text; a tap on it loads the page again, with the loading view.
        answer.release();
        CameraPageBoot.until(() -> reload.isShown() && !loading.isShown());
        CameraPageBoot.tap(activity, reload);
        assertTrue(loading.isShown());
        assertFalse(reload.isShown());
        answer.release();
        CameraPageBoot.until(() -> asked.get() == 2 && !loading.isShown());
        assertTrue(webView.isShown());
        assertFalse(reload.isShown());
        AppBoot.stop(server);

        // The title bar's back arrow asks first: Cancel keeps the page, OK closes it.
        CameraPageBoot.tap(activity, activity.findViewById(com.garreza.plus.uimodule.R.id.ll_back));
        CameraPageBoot.tap(activity, activity.findViewById(com.garreza.plus.uimodule.R.id.btn_negative));
        assertFalse(activity.isFinishing());
        CameraPageBoot.tap(activity, activity.findViewById(com.garreza.plus.uimodule.R.id.ll_back));
        CameraPageBoot.tap(activity, activity.findViewById(com.garreza.plus.uimodule.R.id.btn_positive));
        assertTrue(activity.isFinishing());
    }
}
