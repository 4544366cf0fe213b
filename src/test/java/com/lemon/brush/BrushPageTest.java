package com.lemon.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.url.ServerUrl;
import com.lemon.brush.data.BrushRespData;
import com.lemon.brush.file.BrushConfig;
import com.lemon.brush.file.BrushUnzipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The brush page's pen list: the brush server is asked again only once the stored list is over an hour
 * old. (The brush page as the gallery opens it, from the start: BrushDeepLinkBootTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class BrushPageTest {

    @Before
    public void initApp() {
        if (!AppContextHolder.isInitialized()) {
            AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        }
        com.garreza.sweet.common.core.AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The brush server's address comes from the url setting: a closed port on this machine.
        ServerUrl.MyUrlSet.setApiJson(null);
        ServerUrl.MyUrlSet.getUrlMap().put(ServerUrl.ApiPaths.graffitiPath, "http://127.0.0.1:9");
        // As at the app's start (HalfConfigDaoImpl): stored values are read from the cache.
        KeyValueStore.getInstance().preloadAll();
    }

    /** The server is asked again only once the stored fetch time is over an hour old. */
    @Test
    public void brushListIsRefetchedOnlyAfterTheCacheHourPassed() throws Exception {
        BrushPresenter presenter = new BrushPresenter();
        AtomicInteger fetches = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(1);
        BrushPresenter.BrushListCallback callback = new BrushPresenter.BrushListCallback() {
            @Override
            public void onBrushListLoaded(java.util.List<BrushRespData.BrushResource> list,
                                          java.util.List<String> palette) {
            }

            @Override
            public void onFetchDone() {
                fetches.incrementAndGet();
                done.countDown();
            }
        };
        String key = BrushConfig.Companion.getFetchTimeKey();
        KeyValueStore.getInstance().setLong(key, System.currentTimeMillis() - 59 * 60 * 1000L);
        // a fresh list: the call decides at once and starts no fetch
        presenter.loadBrushes(callback, false);
        assertEquals(0, fetches.get());

        KeyValueStore.getInstance().setLong(key, System.currentTimeMillis() - 61 * 60 * 1000L);
        presenter.loadBrushes(callback, false);
        assertTrue(done.await(1, TimeUnit.MINUTES));
        assertEquals(1, fetches.get());
    }

    /** A downloaded pen whose zip is cut short fails, and the pen installed before stays. */
    @Test
    public void aTruncatedBrushZipFailsAndKeepsTheInstalledBrush() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File installed = new File(dir, "pen/brush.json");
        installed.getParentFile().mkdirs();
        Files.write(installed.toPath(), "old".getBytes());
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            byte[] data = new byte[8192];
            new Random(1).nextBytes(data);
            out.putNextEntry(new ZipEntry("brush.json"));
            out.write(data);
        }
        File src = new File(dir, "pen.zip");
        Files.write(src.toPath(), Arrays.copyOf(zip.toByteArray(), zip.size() / 2));

        AtomicBoolean failed = new AtomicBoolean();
        CountDownLatch done = new CountDownLatch(1);
        BrushUnzipper.INSTANCE.unzip(src.getPath(), installed.getParent(), new BrushUnzipper.UnzipCallback() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onFailure() {
                failed.set(true);
                done.countDown();
            }
        });
        assertTrue(done.await(1, TimeUnit.MINUTES));
        assertTrue(failed.get());
        assertEquals("old", new String(Files.readAllBytes(installed.toPath())));
    }
}
