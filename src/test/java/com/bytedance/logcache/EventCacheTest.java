/*
 * Checks EventCache's buffering. Events and logs are added before any sink exists, and flush
 * replays them to the sink once the main looper runs. After the first flush a second flush replays
 * nothing, not even an event added in between.
 */
package com.bytedance.logcache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventCacheTest {

    @Test
    public void keepsTheNewestEventsAndReplaysThemOnce() {
        final List<String> seen = new ArrayList<>();
        EventSink sink = new EventSink() {
            @Override
            public void onEvent(String name, int status, JSONObject category, JSONObject metric,
                                JSONObject extraValues, JSONObject extraLog, long timestamp) {
                seen.add(name);
            }

            @Override
            public void onLog(String logType, JSONObject payload, long timestamp) {
                seen.add("log:" + logType);
            }
        };
        EventCache cache = new EventCache();
        // Worked count: 205 named events plus one unnamed make 206, and keeping 201 drops e0 to
        // e4. Replay then gives e5 to e204, which is 200 names, and the crash log brings the total
        // to 201.
        for (int i = 0; i < 205; i++) {
            cache.addEvent(new EventRecord("e" + i, 0, null, null, null, null, i));
        }
        cache.addEvent(new EventRecord("", 0, null, null, null, null, 0));
        cache.addLog(new PendingLog("crash", new JSONObject(), 1));
        cache.flush(sink);
        // The replay reaches the sink only when the main looper is idled, so the checks come after
        // this call.
        shadowOf(Looper.getMainLooper()).idle();

        // At most 201 events are held (the oldest go first); the unnamed one is skipped on replay.
        assertEquals(201, seen.size());
        assertEquals("e5", seen.get(0));
        assertEquals("log:crash", seen.get(seen.size() - 1));

        cache.addEvent(new EventRecord("late", 0, null, null, null, null, 2));
        cache.flush(sink);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a second flush replays nothing", 201, seen.size());
    }
}
