package com.ss.android.adwebview.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garreza.plus.mainpage.CameraPageBoot;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The JS app-ad download path of a landing page: a page's subscribe/download/cancel
 * calls reach TTDownloader through AppAdDownloadHandlerController, and every status comes back to
 * the page as an "app_ad_event" message. The app file is served from this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWebViewJsAppDownloadManagerTest {
    private static final byte[] APK = new byte[40000];

    private HttpServer mServer;
    private String mUrl;
    private final List<JSONObject> mMessages = new ArrayList<>();
    private Activity mActivity;
    private AdWebViewJsAppDownloadManager mManager;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < APK.length; i++) {
            APK[i] = (byte) (i * 31);
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        mServer.start();
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/game-" + System.nanoTime() + ".apk";
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the app's download config does at start
        com.ss.android.downloadlib.TTDownloader.inst(mActivity.getApplication());
        mManager = AdWebViewJsAppDownloadManager.createJsDownloadManager((event, result) -> {
            assertEquals("app_ad_event", event);
            mMessages.add(result);
        });
    }

    @After
    public void tearDown() {
        mManager.onDestroy();
        mServer.stop(0);
    }

    private JSONObject payload(String source) throws Exception {
        JSONObject data = new JSONObject()
                .put("source", source)
                .put("id", 42)
                .put("download_url", mUrl)
                .put("package_name", "com.example.game")
                .put("app_name", "Game");
        return new JSONObject().put("data", data);
    }

    private List<String> statuses() {
        List<String> list = new ArrayList<>();
        for (JSONObject m : mMessages) {
            list.add(m.optString("status"));
        }
        return list;
    }

    @Test
    public void gameCardIsSubscribedDownloadedAndReportedToThePage() throws Exception {
        mManager.subscribeJsAppAd(mActivity, payload("pgc"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("idle", statuses().get(0));
        assertEquals(42, mMessages.get(0).getJSONObject("appad").getInt("id"));

        mManager.downloadJsAppAd(mActivity, payload("pgc"));
        CameraPageBoot.until(() -> statuses().contains("download_finished"));

        List<String> seen = statuses();
        assertTrue(seen.toString(), seen.contains("download_active"));
        JSONObject finished = mMessages.get(seen.lastIndexOf("download_finished"));
        assertEquals(String.valueOf(APK.length), finished.getString("total_bytes"));
        assertEquals(String.valueOf(APK.length), finished.getString("current_bytes"));

        File file = new File(mActivity.getExternalFilesDir("ad_download"), Uriless.name(mUrl));
        byte[] got = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(APK.length, in.read(got));
        }
        assertArrayEquals(APK, got);
    }

    @Test
    public void onlyGameCardsAreBoundAndUnsubscribingIsReported() throws Exception {
        // "source" outside pgc/recommend/game_room and no card_type 3: not a game card
        mManager.subscribeJsAppAd(mActivity, payload("feed"));
        mManager.cancelDownloadJsAppAd(payload("feed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(statuses().toString(), mMessages.isEmpty());

        // card_type 3 makes a game card whatever the source
        JSONObject cardType3 = payload("feed");
        cardType3.getJSONObject("data").put("card_type", 3);
        mManager.subscribeJsAppAd(mActivity, cardType3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("idle", statuses().get(0));

        mManager.cancelDownloadJsAppAd(cardType3);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(com.ss.android.downloadlib.TTDownloader.inst(mActivity).isStarted(mUrl));
        assertTrue(statuses().toString(), statuses().contains("cancel_download"));

        mManager.unSubscribeJsAppAd(cardType3);
        JSONObject last = mMessages.get(mMessages.size() - 1);
        assertEquals("unsubscribed", last.getString("status"));
        assertEquals("com.example.game", last.getJSONObject("appad").getString("package_name"));
    }

    @Test
    public void downloadWithoutAnActivityDoesNothing() throws Exception {
        // the manager turns a context that is no activity away at once
        mManager.downloadJsAppAd(mActivity.getApplicationContext(), payload("pgc"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(com.ss.android.downloadlib.TTDownloader.inst(mActivity).isStarted(mUrl));
        assertTrue(mMessages.isEmpty());
    }

    /** The file name the download stand-in stores a url under: its last path segment. */
    private static final class Uriless {
        static String name(String url) {
            return url.substring(url.lastIndexOf('/') + 1);
        }
    }
}
