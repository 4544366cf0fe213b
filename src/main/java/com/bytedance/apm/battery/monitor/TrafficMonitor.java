/*
 * Samples cumulative foreground and background traffic counters when the app goes to background or
 * on flush, and later turns the recorded samples into traffic amounts. Sampling happens only in
 * the main process and on a worker thread, and each sample adds two events: one flagged foreground
 * holding the foreground counter and one flagged background holding the background counter.
 * fillBatteryStats then takes, for each flag, the last minus the first matching value in the
 * range. onForeground is overridden to do nothing, so only background switches and flushes sample.
 */
package com.bytedance.apm.battery.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.apm.battery.stats.BatteryEventRecorder;
import com.bytedance.apm.battery.stats.BatteryStats;
import com.bytedance.apm.entity.BatteryEvent;
import com.bytedance.apm.entity.TrafficSnapshot;
import com.bytedance.apm.async.ThreadManager;
import com.bytedance.apm.util.TrafficStatsUtils;

import java.util.List;

/**
 * 流量统计
 */
public class TrafficMonitor extends ReportingMonitor {

    private volatile boolean trafficStarted;

    public TrafficMonitor(final Context context) {
        super("traffic");
    }

    @Override
    protected long getDuration() {
        return 0;
    }

    @Override
    public void fillBatteryStats(BatteryStats batteryStats, List<BatteryEvent> batteryEvents,
                                 int start, int end) {
        // Outside the main process record posts nothing, so both totals are set to zero.
        if (!isMainProcess()) {
            batteryStats.setForegroundTraffic(0);
            batteryStats.setBackgroundTraffic(0);
            return;
        }

        long fStart = 0;
        long fEnd = 0;

        long bStart = 0;
        long bEnd = 0;

        String type = getType();

        // As in the other monitors, end is inclusive, so the event at end is read too.
        for (int i = start; i <= end; i++) {
            BatteryEvent event = batteryEvents.get(i);
            // Skips events from other monitors and negative values.
            if (!TextUtils.equals(type, event.type) || event.getValue() < 0) {
                continue;
            }

            if (event.isForeground()) {
                // Zero means no start has been seen yet, so a first value of 0 lets the next
                // nonzero value become the start. Example: foreground values 100, 250 and 400 give
                // 400 - 100 = 300.
                if (fStart == 0) {
                    fStart = event.getValue();
                }
                fEnd = event.getValue();
            } else {
                if (bStart == 0) {
                    bStart = event.getValue();
                }
                bEnd = event.getValue();
            }
        }

        // With no matching events, or only one, both ends are equal and the result is 0.
        batteryStats.setForegroundTraffic(fEnd - fStart);
        batteryStats.setBackgroundTraffic(bEnd - bStart);
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
        record();
    }

    @Override
    public void flush() {
        // 主动结束统计
        record();
    }

    /**
     * 记录当前流量到统计中
     */
    private void record() {
        if (isMainProcess()) {
            ThreadManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // An exception while reading the snapshot only drops this sample.
                    try {
                        recordTraffic();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * 记录当前流量
     */
    private void recordTraffic() {
        if (!trafficStarted) {
            trafficStarted = true;
        }
        TrafficSnapshot snapshot = TrafficStatsUtils.getTrafficSnapshot();
        // A null snapshot adds no events.
        if (snapshot != null) {
            String type = getType();

            // The flag here tells which counter the value belongs to, not the app state, which is
            // how fillBatteryStats separates the two totals.
            BatteryEvent eventStart = new BatteryEvent(true, System.currentTimeMillis(), type, snapshot.getForegroundTraffic());
            BatteryEventRecorder.getInstance().addEvent(eventStart);

            BatteryEvent eventEnd = new BatteryEvent(false, System.currentTimeMillis(), type, snapshot.getBackgroundTraffic());
            BatteryEventRecorder.getInstance().addEvent(eventEnd);
        }
    }

    @Override
    public String getType() {
        return "traffic";
    }
}
