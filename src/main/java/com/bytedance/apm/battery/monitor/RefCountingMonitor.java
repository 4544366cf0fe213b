/*
 * Base for monitors that time how long a resource is held. start and stop keep a reference count
 * and record an event only when the count goes from 0 to 1 or back to 0; flush adds an extra event
 * while the resource is held in background. Each event carries the time, type, foreground flag and
 * whether references are held. sumDurations pairs start and end events in a slice into segments,
 * and measureSegment splits each segment's time between foreground and background.
 */
package com.bytedance.apm.battery.monitor;

import android.text.TextUtils;

import com.bytedance.apm.battery.stats.BatteryEventRecorder;
import com.bytedance.apm.entity.BatteryEvent;
import com.bytedance.apm.util.LongPair;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 持续时间的监控对象
 */
public abstract class RefCountingMonitor implements BatteryMonitor {

    /**
     * Never goes below zero, because stop ignores calls when the count is already 0.
     */
    private int refCount = 0;
    private String type;
    private boolean inForeground = false;
    // 活跃的资源ID
    private Set<String> activeSources = new HashSet<>(4);

    public RefCountingMonitor(String type) {
        this.type = type;
    }

    /**
     * 每次状态变化时, 记录当前前后台状态, 并记录一个持续状态统计点;
     * 为方便统计, 使用当前统计持有的引用数量做状态记录;
     */
    private void record() {
        long now = System.currentTimeMillis();
        // The last argument is true from start and flush, where refCount is positive, and false
        // from stop, where it has just reached 0.
        BatteryEvent batteryEvent = new BatteryEvent(inForeground, now, type, refCount > 0);
        BatteryEventRecorder.getInstance().addEvent(batteryEvent);
    }

    /**
     * 开始统计
     */
    @Override
    public void start(final String source) {
        refCount++;
        if (!TextUtils.isEmpty(source)) {
            activeSources.add(source);
        }
        // Example: acquire, acquire, release, release records only at the first acquire and the
        // last release, so nested holds form one span.
        if (refCount == 1) {
            record();
        }
    }

    /**
     * 停止统计
     */
    @Override
    public void stop(final String source) {
        if (refCount > 0) {
            refCount--;
            if (!TextUtils.isEmpty(source)) {
                activeSources.remove(source);
            }
            if (refCount == 0) {
                record();
            }
        }
    }

    /**
     * App切换到后台
     */
    @Override
    public void onBackground() {
        inForeground = false;
    }

    /**
     * App切换到前台
     */
    @Override
    public void onForeground() {
        inForeground = true;
    }

    /**
     * 应用分发事件
     */
    @Override
    public void flush() {
        if (refCount > 0 && !inForeground) {
            // 仍持有引用且处于后台时, 补记一个统计点
            record();
        }
    }

    /**
     * 对一段连续的统计事件进行时长统计, 根据统计类型返回前后台统计
     */
    protected LongPair<Long, Long> sumDurations(List<BatteryEvent> batteryEvents,
                                                int start, int end) {
        long foregroundDuration = 0;
        long backgroundDuration = 0;
        int lastStart = -1, lastEnd = -1;

        Set<String> refSource = new HashSet<>();
        String lastSource = null;

        for (int i = start; i <= end; i++) {
            BatteryEvent event = batteryEvents.get(i);

            if (!type.equals(event.type)) {
                continue;
            }

            String source = event.getSource();
            // When the source changes while a segment is still open, that segment is measured up
            // to the range end, not to the current index, and the pairing state is cleared.
            if (lastSource != null && !TextUtils.equals(lastSource, source)) {
                //源发生变化, 结束当前迭代, 并重新统计计数
                if (lastStart >= 0 && lastEnd == -1) {
                    LongPair<Long, Long> itemDuration = measureSegment(batteryEvents, lastStart, end);
                    foregroundDuration += itemDuration.first;
                    backgroundDuration += itemDuration.second;
                }
                lastStart = lastEnd = -1;
            }

            // Each start event moves lastStart to the current index. An end event counts only if
            // it comes after an open start.
            if (event.isStart()) {
                lastStart = i;
            } else if (event.isEnd() && i > lastStart && lastStart >= 0) {
                lastEnd = i;
            }

            if (lastStart >= 0 && lastEnd > lastStart) {
                LongPair<Long, Long> itemDuration = measureSegment(batteryEvents, lastStart, lastEnd);
                foregroundDuration += itemDuration.first;
                backgroundDuration += itemDuration.second;
                lastStart = lastEnd = -1;
            }

            lastSource = source;
        }

        // A segment still open after the loop is measured up to the range end.
        if (lastStart >= 0 && lastEnd == -1) {
            LongPair<Long, Long> itemDuration = measureSegment(batteryEvents, lastStart, end);
            foregroundDuration += itemDuration.first;
            backgroundDuration += itemDuration.second;
        }
        return new LongPair<>(foregroundDuration, backgroundDuration);
    }

    /**
     * 统计一段时间内的前后台状态持续时间
     */
    protected LongPair<Long, Long> measureSegment(List<BatteryEvent> batteryEvents,
                                                  int start, int end) {
        BatteryEvent startEvent = batteryEvents.get(start);
        // When called with the range end, this index may point at an event of another type; only
        // its time and foreground flag are used.
        BatteryEvent endEvent = batteryEvents.get(end);

        long foregroundDuration = 0;
        long backgroundDuration = 0;
        if (startEvent.isForeground() && endEvent.isForeground()) {
            // 连续统计的持续状态为前台
            foregroundDuration = endEvent.time - startEvent.time;
        } else if (startEvent.isBackground() && endEvent.isBackground()) {
            // 连续统计的持续状态为后台
            backgroundDuration = endEvent.time - startEvent.time;
        } else if (startEvent.isForeground() && endEvent.isBackground()) {
            // 持续状态为前台->后台
            long bgBeginTs = 0;
            // Scans forward from the start for the first background event of any type and splits
            // the time there. Example: start fg at 1000, first bg at 4000, end at 9000 gives
            // foreground 3000 and background 5000.
            int i = start;
            while (i <= end) {
                BatteryEvent bgStart = batteryEvents.get(i);
                if (bgStart.isBackground()) {
                    bgBeginTs = bgStart.time;
                    foregroundDuration = bgBeginTs - startEvent.time;
                    backgroundDuration = endEvent.time - bgBeginTs;
                    break;
                }
                i++;
            }
        } else if (startEvent.isBackground() && endEvent.isForeground()) {
            // 持续状态为后台->前台
            long fgBeginTs = 0;
            // Mirrors the case above, with the first foreground event marking the switch. Example:
            // bg at 2000, fg at 2500, end at 7000 gives background 500 and foreground 4500.
            int i = start;
            while (i <= end) {
                BatteryEvent fgStart = batteryEvents.get(i);
                if (fgStart.isForeground()) {
                    fgBeginTs = fgStart.time;
                    backgroundDuration = backgroundDuration + (fgBeginTs - startEvent.time);
                    foregroundDuration = foregroundDuration + (endEvent.time - fgBeginTs);
                    break;
                }
                i++;
            }
        }
        return new LongPair<>(foregroundDuration, backgroundDuration);
    }
}
