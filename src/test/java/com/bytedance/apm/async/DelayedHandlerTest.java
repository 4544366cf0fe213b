package com.bytedance.apm.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DelayedHandlerTest {

    @Test
    public void postsBeforeStartAreKeptFrontFirstAndRemovableUntilTheLooperRuns() throws Exception {
        final List<String> order = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        DelayedHandler handler = new DelayedHandler("apm-test");
        Runnable removed = () -> order.add("removed");
        handler.post(() -> order.add("first"));
        handler.post(removed);
        handler.postAtFrontOfQueue(() -> order.add("front"));
        handler.post(() -> {
            order.add("last");
            done.countDown();
        });
        handler.removeCallbacks(removed);

        handler.start();
        assertTrue(done.await(1, TimeUnit.MINUTES));
        assertEquals(java.util.Arrays.asList("front", "first", "last"), order);
    }
}
