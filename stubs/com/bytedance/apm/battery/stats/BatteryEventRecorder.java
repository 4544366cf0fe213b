// Stand-in for the APM SDK's BatteryEventRecorder (outside SDK, not served): the in-memory event
// log the battery monitors append to, capped at the newest 1000 events.
package com.bytedance.apm.battery.stats;

import com.bytedance.apm.entity.BatteryEvent;

import java.util.ArrayList;
import java.util.List;

public class BatteryEventRecorder {
    private static final BatteryEventRecorder INSTANCE = new BatteryEventRecorder();
    private static final int MAX = 1000;
    private final List<BatteryEvent> events = new ArrayList<>();

    public static BatteryEventRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void addEvent(BatteryEvent event) {
        if (event == null) {
            return;
        }
        if (events.size() >= MAX) {
            events.remove(0);
        }
        events.add(event);
    }

    public synchronized List<BatteryEvent> getEvents() {
        return new ArrayList<>(events);
    }
}
