/*
 * Tracks CPU active time, split into foreground and background. The reporting base class records
 * getDuration, the CPU tick reading converted to milliseconds, on every state switch and on flush
 * while in background. computeActiveTime then subtracts pairs of these cumulative readings to find
 * the CPU time that fell in each state.
 */
package com.bytedance.apm.battery.monitor;

import android.text.TextUtils;

import com.bytedance.apm.battery.stats.BatteryStats;
import com.bytedance.apm.entity.BatteryEvent;
import com.bytedance.apm.util.CpuStatsUtils;
import com.bytedance.apm.util.LongPair;

import java.util.List;

/**
 * CPU活跃统计
 */
public class CpuActiveTimeMonitor extends ReportingMonitor {

    private static long lastCpuTicks = 0;

    public CpuActiveTimeMonitor() {
        super("cpu_active_time");
    }

    /**
     * 返回最新CPU活跃时长
     *
     * @return ms
     */
    @Override
    protected long getDuration() {
        long cpuTime = CpuStatsUtils.getCpuTicks();
        // With 100 ticks per second each tick is 10 ms, so 250 ticks become 2500 ms; the integer
        // division runs first. A zero or negative reading gives 0.
        if (cpuTime > 0) {
            // 将CPU统计的ticks数转换成时间
            cpuTime = 1000 / getClockTicks() * cpuTime;
        } else {
            cpuTime = 0;
        }
        return cpuTime;
    }

    @Override
    public void fillBatteryStats(BatteryStats batteryStats, List<BatteryEvent> batteryEvents,
                                 int start, int end) {
        LongPair<Long, Long> activeTime = computeActiveTime(batteryStats, batteryEvents, start, end);
        batteryStats.setForegroundCpuActiveTime(activeTime.first);
        batteryStats.setBackgroundCpuActiveTime(activeTime.second);
    }

    /**
     * 计算CPU的活跃时间
     *
     * @return 前台统计时间和后台统计时间
     */
    private LongPair<Long, Long> computeActiveTime(BatteryStats batteryStats, List<BatteryEvent> events,
                                                   int start, int end) {
        long bgStart = 0;
        long bgEnd = 0;
        long lastBgStart = 0;
        long bgActive = 0;
        long fgActive = 0;

        int lastActiveIdx = 0;
        String startSource = null;
        String type = getType();

        // Example with values only: bg 1000, bg 1400, fg 1600, bg 2100. The first bg opens a span
        // at 1000. The fg closes it, adds 600 to background and remembers 1600. The next bg adds
        // 2100 minus 1600, 500, to foreground and opens a new span. The end step then adds 0,
        // giving foreground 500 and background 600.
        for (int i = start; i <= end; i++) {
            BatteryEvent event = events.get(i);
            // Events with negative values are skipped. Because 0 marks an unset bgStart, a reading
            // of exactly 0 cannot open a span.
            if (!TextUtils.equals(type, event.type) || event.getValue() < 0) {
                continue;
            }

            String source = event.getSource();
            if (startSource != null) {
                if (!TextUtils.equals(startSource, source)) {
                    // 重置源的统计
                    if (bgStart > 0) {
                        bgActive += events.get(lastActiveIdx).getValue() - bgStart;
                    }
                    bgStart = bgEnd = lastBgStart = 0;
                }
            }

            startSource = source;
            if (event.isBackground()) {
                if (bgStart == 0) {
                    bgStart = event.getValue();
                    // Foreground time is counted only from a foreground reading that closed a
                    // background span up to the next background reading.
                    if (lastBgStart > 0) {
                        long lastBgActive = (bgStart - lastBgStart);
                        if (lastBgActive > 0) {
                            fgActive += lastBgActive;
                            lastBgStart = 0;
                        }
                    }
                }
                lastActiveIdx = i;
            } else if (event.isForeground() && bgStart > 0 && bgEnd == 0) {
                bgEnd = event.getValue();
                long activeTime = bgEnd - bgStart;
                if (activeTime > 0) {
                    bgActive += activeTime;
                    bgStart = bgEnd = 0;
                }

                lastBgStart = event.getValue();
            }
        }

        // 处理结束点之前的未处理结束点
        if (bgStart > 0) {
            bgActive += events.get(lastActiveIdx).getValue() - bgStart;
        }

        return new LongPair<>(fgActive, bgActive);
    }

    /**
     * 返回当前本地的ticks
     */
    private long getClockTicks() {
        return 100;
    }

    @Override
    public String getType() {
        return "cpu_active_time";
    }
}
