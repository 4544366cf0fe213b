package com.lemon.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.url.ServerUrl;
import com.lemon.brush.data.BrushRespData;
import com.lemon.brush.file.BrushConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Job E4's pen list: the brush server is asked again only once the stored list is over an hour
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
}
