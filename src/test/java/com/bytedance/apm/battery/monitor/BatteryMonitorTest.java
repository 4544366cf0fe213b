package com.bytedance.apm.battery.monitor;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;

import com.bytedance.apm.battery.stats.BatteryEventRecorder;
import com.bytedance.apm.battery.stats.BatteryStats;
import com.bytedance.apm.entity.BatteryEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {

    interface AlarmBinder {
        void set(int type, long triggerAt, String tag);
    }

    /** Only wake-up alarms are recorded, and the count is split by foreground/background. */
    @Test
    public void wakeupAlarmsAreCountedPerForegroundState() throws Exception {
        Method set = AlarmBinder.class.getMethod("set", int.class, long.class, String.class);
        AlarmMonitor monitor = new AlarmMonitor();
        int before = BatteryEventRecorder.getInstance().getEvents().size();
        monitor.onForeground();
        monitor.onBinderCall(null, set, new Object[]{AlarmManager.RTC_WAKEUP, 1L, "sync"});
        monitor.onBinderCall(null, set, new Object[]{AlarmManager.RTC, 1L, "plain"});
        monitor.onBackground();
        monitor.onBinderCall(null, set, new Object[]{AlarmManager.ELAPSED_REALTIME_WAKEUP, 1L, "sync"});
        List<BatteryEvent> events = BatteryEventRecorder.getInstance().getEvents();
        assertEquals(before + 2, events.size());

        BatteryStats stats = new BatteryStats();
        monitor.fillBatteryStats(stats, events, before, events.size() - 1);
        assertEquals(1, stats.getForegroundAlarmCount());
        assertEquals(1, stats.getBackgroundAlarmCount());
    }

    @Test
    public void heldTimeIsSummedPerStateAndAnOpenHoldRunsToTheEnd() {
        List<BatteryEvent> events = new ArrayList<>(Arrays.asList(
                new BatteryEvent(true, 0, "location", true),
                new BatteryEvent(true, 100, "location", false),
                new BatteryEvent(true, 150, "alarm", true),
                new BatteryEvent(false, 200, "location", true),
                new BatteryEvent(false, 500, "location", false),
                new BatteryEvent(true, 1000, "location", true),
                new BatteryEvent(false, 1300, "power", true)));
        BatteryStats stats = new BatteryStats();
        new LocationMonitor().fillBatteryStats(stats, events, 0, events.size() - 1);
        // 100 in the foreground, 300 in the background, then a hold opened in the foreground at
        // 1000 and still open: it runs to the last event of the range (1300, in the background).
        assertEquals(100 + 300, stats.getForegroundLocationTime());
        assertEquals(300, stats.getBackgroundLocationTime());
    }

    @Test
    public void refCountRecordsOnlyTheFirstStartAndTheLastStop() {
        PowerMonitor monitor = new PowerMonitor();
        int before = BatteryEventRecorder.getInstance().getEvents().size();
        monitor.start("a");
        monitor.start("b");
        monitor.stop("a");
        monitor.stop("b");
        monitor.stop("c");
        List<BatteryEvent> events = BatteryEventRecorder.getInstance().getEvents();
        assertEquals(before + 2, events.size());
        assertEquals(true, events.get(before).isStart());
        assertEquals(true, events.get(before + 1).isEnd());
    }
}
