package com.garreza.plus.gallery.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garreza.plus.gallery.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.HomeBoot;
import com.garreza.plus.start.AppBoot;
import com.ss.android.adwebview.download.AdWebViewBrowserFragment;
import com.ss.android.adwebview.ui.WebViewDownloadProgressView4Ad;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * From the start: the album opened from the home menu shows the ad host's (this
 * machine's) banner over its pictures, a web ad, and in its folder list (opened by a tap on the
 * title) a video ad. A finger's tap on each opens its landing page, whose download bar fetches the
 * ad's app from this machine; the video ad's landing panel is dragged up over the video to reach
 * its bar. A tap on the bar's Install starts the package installer with the downloaded file.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLandingDownloadBootTest {

    private HttpServer host;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppBoot.stop(host);
    }

    @Test
    public void bannerAdsOpenTheirLandingPagesWhoseBarsDownloadAndInstallTheirApps() throws Exception {
        byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 13);
        }
        host = adHost();
        String base = AppBoot.url(host);
        // the pictures' banner (ad_from=photo) is a web ad, the folder list's (photo_album) a video ad
        String web = "{\"id\":31,\"type\":\"web\",\"show_close\":0,\"log_extra\":\"{}\",\"title\":\"Puzzle game\","
                + "\"source\":\"Puzzle\",\"web_url\":\"" + base + "/landing/puzzle.html\",\"web_title\":\"Puzzle\","
                + "\"package\":\"com.example.puzzle\",\"download_url\":\"" + base + "/app/puzzle.apk\"}";
        String video = "{\"id\":32,\"type\":\"video\",\"show_close\":0,\"log_extra\":\"{}\",\"title\":\"Racing game\","
                + "\"source\":\"Racing\",\"web_url\":\"" + base + "/landing/racing.html\",\"web_title\":\"Racing\","
                + "\"package\":\"com.example.racing\",\"download_url\":\"" + base + "/app/racing.apk\","
                + "\"video_info\":{\"video_id\":\"v32\",\"width\":1,\"height\":2}}";
        host.createContext("/api/ad/v1/banner/", exchange -> AppBoot.answer(exchange, "{\"ad_item\":["
                + (exchange.getRequestURI().getQuery().endsWith("ad_from=photo_album") ? video : web) + "]}"));
        host.createContext("/app/", exchange -> AppBoot.answer(exchange, apk));
        Activity album = album();

        // The pictures' banner opens the web ad's landing page.
        CameraPageBoot.until(() -> album.findViewById(R.id.ad_banner_view_id) != null);
        Activity page = start(tapBanner(album, album.findViewById(R.id.list_view_wrapper)));
        downloadsAndInstalls(page, base + "/landing/puzzle.html", apk, false);

        // The folder list's banner opens the video ad's page over its landing page.
        downloadsAndInstalls(folderBannerPage(album), base + "/landing/racing.html", apk, true);
    }

    /** The ad, settings and register host on this machine; its settings turn the album's banners on. */
    static HttpServer adHost() throws IOException {
        HttpServer host = AppBoot.serve("ad", "settings", "register");
        host.createContext("/service/settings/", exchange -> AppBoot.answer(exchange, "{\"message\":\"success\",\"data\":"
                + "{\"default\":{\"op_code_config\":{\"album_banner_ad_enable\":1,\"gallery_banner_ad_enable\":1}}}}"));
        return host;
    }

    /**
     * The launcher, the home menu; the registered device asks the settings host, whose answer
     * turns on the album's banners; the home menu's Gallery button opens the album.
     */
    static Activity album() throws Exception {
        System.setProperty("sweetcam.api.host", "http://127.0.0.1:9");
        Activity home = HomeBoot.home(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GalleryBannerAdHelperBootTest.bannersOn();
        CameraPageBoot.tap(home, CameraPageBoot.button(home, "Gallery"));
        return start(shadowOf(home).getNextStartedActivityForResult().intent);
    }

    /** A tap on the album's title shows its folder list; a tap on the list's banner: the page it opens. */
    static Activity folderBannerPage(Activity album) throws Exception {
        CameraPageBoot.tap(album, album.findViewById(R.id.tv_title));
        View folders = album.findViewById(R.id.media_folder_view);
        CameraPageBoot.until(() -> folders.findViewById(R.id.ad_banner_view_id) != null);
        return start(tapBanner(album, folders));
    }

    private static Activity start(Intent intent) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity page = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        CameraPageBoot.idle(2);
        return page;
    }

    /** A finger's tap on the title of the banner that the given part of the album holds; the page it starts. */
    private static Intent tapBanner(Activity album, View part) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        CameraPageBoot.tap(album, part.findViewById(R.id.ad_banner_view_id).findViewById(R.id.ad_title));
        Intent started = shadowOf(album).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private void downloadsAndInstalls(Activity page, String url, byte[] apk, boolean underVideo) throws Exception {
        AdWebViewBrowserFragment web = find(((FragmentActivity) page).getSupportFragmentManager().getFragments());
        assertNotNull(web);
        assertEquals(url, shadowOf(web.getAdWebView()).getLastLoadedUrl());
        ViewGroup container = (ViewGroup) web.getAdWebView().getParent();
        WebViewDownloadProgressView4Ad bar = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebViewDownloadProgressView4Ad) {
                bar = (WebViewDownloadProgressView4Ad) container.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, bar.getVisibility());
        int[] at = new int[2];
        if (underVideo) {
            // the landing panel lies folded under the video, its bar below the window: a finger
            // drags it up from the window's bottom
            View window = page.getWindow().getDecorView();
            int h = window.getHeight();
            bar.getLocationInWindow(at);
            assertTrue(at[1] >= h);
            CameraPageBoot.drag(page, window, window.getWidth() / 2f, h - 5, window.getWidth() / 2f, h * 0.6f,
                    window.getWidth() / 2f, h * 0.3f, window.getWidth() / 2f, h * 0.1f);
            CameraPageBoot.idle(1);
        }
        // the bar lies within the window
        bar.getLocationInWindow(at);
        assertTrue(at[1] + bar.getHeight() <= page.getWindow().getDecorView().getHeight());
        CameraPageBoot.tap(page, bar);
        TextView label = (TextView) bar.getChildAt(1);
        CameraPageBoot.until(() -> "Install".contentEquals(label.getText()));

        shadowOf(app).clearNextStartedActivities();
        CameraPageBoot.tap(page, bar);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                got.write(buffer, 0, n);
            }
        }
        assertArrayEquals(apk, got.toByteArray());
    }

    private static AdWebViewBrowserFragment find(java.util.List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof AdWebViewBrowserFragment) {
                return (AdWebViewBrowserFragment) fragment;
            }
            AdWebViewBrowserFragment inner = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
