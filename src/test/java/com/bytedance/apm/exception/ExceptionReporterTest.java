/*
 * Checks that ExceptionReporter passes a local report to its log listener as JSON. Two listeners
 * are set, and three reports are sent: one with an empty type, one with an empty payload and one
 * with an over-long extra message. Only one log reaches the list, and it carries the payload's
 * fields, a log_exception type and the extra text cut to 10 KB.
 */
package com.bytedance.apm.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExceptionReporterTest {

    @Test
    public void localReportsReachTheListenerWithTheExtraCutAndEmptyOnesAreDropped() throws Exception {
        final List<String> logs = new ArrayList<>();
        ExceptionReporter.setLogListener(logs::add);
        ExceptionReporter.setLogListener(content -> logs.add("second listener"));
        StringBuilder extra = new StringBuilder();
        // The extra text is 11 KB, so the 10 * 1024 length check below can only pass if the
        // reporter trims it.
        for (int i = 0; i < 11 * 1024; i++) {
            extra.append('x');
        }
        ExceptionReporter reporter = ExceptionReporter.getInstance();
        reporter.report("", "{\"a\":1}", null, true);
        reporter.report("ensure", "", null, true);
        reporter.report("ensure", "{\"a\":1}", extra.toString(), true);

        assertEquals("only the first listener is kept and empty reports are dropped", 1, logs.size());
        JSONObject json = new JSONObject(logs.get(0));
        assertEquals("log_exception", json.getString("log_type"));
        assertEquals(10 * 1024, json.getString("extraMessage").length());
        assertEquals(1, json.getInt("a"));
        assertTrue("no upload before the config is ready", !reporter.isNetworkFilterEnabled());
    }
}
