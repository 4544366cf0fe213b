/*
 * Tests TTDownloader's bind, action and unbind calls, which key a download by url and a listener
 * id. A download starts through action only after a handler has been bound for a non-empty url.
 * Binding two ids to one url and unbinding one keeps the handler, while unbinding the only id
 * releases it. Each test makes new urls, so state in the shared downloader instance cannot carry
 * over.
 */
package com.ss.android.downloadlib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** How TTDownloader keys downloads by url and keeps a handler while any listener is bound. */
@RunWith(RobolectricTestRunner.class)
public class TTDownloaderTest {
    /**
     * Ignores every callback, since the tests look only at isStarted.
     */
    private static final DownloadStatusChangeListener QUIET = new DownloadStatusChangeListener() {
        @Override public void onIdle() { }
        @Override public void onDownloadStart(DownloadModel m, DownloadController c) { }
        @Override public void onDownloadActive(DownloadShortInfo i, int p) { }
        @Override public void onDownloadPaused(DownloadShortInfo i, int p) { }
        @Override public void onDownloadFailed(DownloadShortInfo i) { }
        @Override public void onDownloadFinished(DownloadShortInfo i) { }
        @Override public void onInstalled(DownloadShortInfo i) { }
    };

    private static String url(String name) {
        // a closed local port: a started download fails, but it has started
        return "http://127.0.0.1:9/" + name + "-" + System.nanoTime() + ".apk";
    }

    /**
     * The smallest model that bind needs here: ad id 1 and the download url.
     */
    private static AdDownloadModel model(String url) {
        return new AdDownloadModel.Builder().setAdId(1L).setDownloadUrl(url).build();
    }

    @Test
    public void actionNeedsABindAndABindNeedsAUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TTDownloader downloader = TTDownloader.inst(activity);

        String unbound = url("unbound");
        // Nothing has been bound for this url, so action finds no handler and nothing starts.
        downloader.action(unbound);
        assertFalse(downloader.isStarted(unbound));

        // A model with an empty url can be bound, but action on "" still starts nothing.
        downloader.bind(activity, 1, QUIET, model(""));
        downloader.action("");
        assertFalse(downloader.isStarted(""));
    }

    @Test
    public void theHandlerStaysWhileAnyListenerOfTheUrlIsBound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TTDownloader downloader = TTDownloader.inst(activity);

        String shared = url("shared");
        downloader.bind(activity, 1, QUIET, model(shared));
        downloader.bind(activity, 2, QUIET, model(shared));
        // Id 1 is unbound but id 2 is still bound to the same url, so action with id 2 finds the
        // handler and starts the download.
        downloader.unbind(shared, 1);
        downloader.action(shared, 2);
        assertTrue(downloader.isStarted(shared));

        String released = url("released");
        downloader.bind(activity, 1, QUIET, model(released));
        downloader.unbind(released, 1);
        // the url's handler went back to the idle pool, so the action finds nothing to run
        downloader.action(released, 2);
        assertFalse(downloader.isStarted(released));
    }
}
