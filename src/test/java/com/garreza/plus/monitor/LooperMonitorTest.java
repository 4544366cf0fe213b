package com.garreza.plus.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/** The main-looper block monitor reports a message that ran longer than the threshold. */
@RunWith(RobolectricTestRunner.class)
public class LooperMonitorTest {

    @Test
    public void reportsOnlyMessagesLongerThanTheThreshold() throws Exception {
        final CountDownLatch blocked = new CountDownLatch(1);
        final AtomicLong during = new AtomicLong(-1);
        LooperMonitor monitor = new LooperMonitor(new BlockListener() {
            @Override
            public void onBlock(long realTimeStart, long realTimeEnd, long threadTimeStart, long threadTimeEnd) {
                during.set(realTimeEnd - realTimeStart);
                blocked.countDown();
            }
        }, 2000);

        // exactly the threshold: not a block
        monitor.println(">>>>> Dispatching");
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        monitor.println("<<<<< Finished");
        assertFalse(blocked.await(300, TimeUnit.MILLISECONDS));

        monitor.println(">>>>> Dispatching");
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
        monitor.println("<<<<< Finished");
        assertTrue(blocked.await(1, TimeUnit.MINUTES));
        assertEquals(2500, during.get());
    }
}
