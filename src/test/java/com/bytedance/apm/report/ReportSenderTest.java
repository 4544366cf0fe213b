/*
 * Drives ReportSender against a fixed config and a fake transport. setUp installs a config with
 * one upload URL and no retries, and a sender lambda that counts calls and returns the shared
 * SendResult next. Each test sets next's status and body with reply, then calls send and reads
 * retryDelayMillis, isBackingOff and lastRequestFailed. Together they trace how the delay steps up
 * on server errors, how a drop-data answer starts a back-off and how a success resets it.
 */
package com.bytedance.apm.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.apm.config2.ApmConfig;
import com.bytedance.apm.config2.ApmConfigHolder;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {
    /**
     * Changed in place by reply, so every request returns whatever status and body were set most
     * recently.
     */
    private final SendResult next = new SendResult();
    /**
     * Counts calls to the fake transport, which lets a test prove that a channel in back-off makes
     * no request.
     */
    private int requests;

    @Before
    public void setUp() {
        ApmConfigHolder.setConfig(new ApmConfig() {
            @Override
            public List<String> getUploadChannels(String channel) {
                return Collections.singletonList("http://127.0.0.1:9/collect");
            }

            @Override
            public int getRetryCount() {
                return 0;
            }

            @Override
            public int getRetryIntervalSeconds() {
                return 0;
            }

            @Override
            public long getMaxCacheSeconds() {
                return 60;
            }

            @Override
            public boolean isDebugMode() {
                return false;
            }
        });
        ReporterRegistry.setSender((url, data) -> {
            requests++;
            return next;
        });
    }

    private void reply(int status, String body) throws Exception {
        next.statusCode = status;
        // A null body leaves next.body null, the shape used for error statuses that return no
        // JSON.
        next.body = body == null ? null : new JSONObject(body);
    }

    @Test
    public void serverErrorsBackOffStepwiseAndSuccessResets() throws Exception {
        ReportSender sender = new ReportSender("monitor");
        reply(503, null);
        assertFalse(sender.send("{}"));
        // The delay goes to 5 minutes after the first 503 and 15 after the second, yet
        // isBackingOff stays false until the third 503.
        assertEquals(5 * 60 * 1000, sender.retryDelayMillis);
        assertFalse(sender.send("{}"));
        assertEquals(15 * 60 * 1000, sender.retryDelayMillis);
        assertFalse(sender.isBackingOff());
        assertFalse(sender.send("{}"));
        assertTrue(sender.isBackingOff());

        ReporterRegistry.register("monitor", sender);
        int before = requests;
        // ReporterRegistry.send returns false and the request count is unchanged, so a backing-off
        // channel is passed over before the transport is reached.
        assertFalse("a backing-off channel sends nothing", ReporterRegistry.send("{}"));
        assertEquals(before, requests);

        reply(200, "{\"message\":\"success\"}");
        assertTrue(sender.send("{}"));
        assertEquals(0, sender.retryDelayMillis);
        assertFalse(sender.isBackingOff());
    }

    @Test
    public void droppedDataBacksOffLongestAndClientErrorsLeaveTheDelay() throws Exception {
        ReportSender sender = new ReportSender("monitor");
        reply(404, null);
        assertFalse(sender.send("{}"));
        // A 404 leaves retryDelayMillis at 0, while a 200 whose message is drop data puts the
        // sender into back-off.
        assertEquals(0, sender.retryDelayMillis);
        reply(200, "{\"message\":\"drop data\"}");
        assertFalse(sender.send("{}"));
        assertTrue(sender.isBackingOff());
        reply(0, null);
        assertFalse(sender.send("{}"));
        assertTrue("no status is a network failure", sender.lastRequestFailed);
    }
}
