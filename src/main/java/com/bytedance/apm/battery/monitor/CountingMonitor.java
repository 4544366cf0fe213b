/*
 * Base for monitors that count calls rather than time them. Each start call appends one event to
 * the shared recorder, stamped with the current time, the monitor's type and the foreground flag
 * kept by onForeground and onBackground. stop does nothing. countStateChanges later walks a slice
 * of the recorded list and tallies those events by their foreground or background state.
 */
package com.bytedance.apm.battery.monitor;

import android.text.TextUtils;

import com.bytedance.apm.battery.stats.BatteryEventRecorder;
import com.bytedance.apm.entity.BatteryEvent;
import com.bytedance.apm.util.LongPair;

import java.util.List;

/**
 * 次数统计基类
 */
public abstract class CountingMonitor implements BatteryMonitor {

    /**
     * Starts false, so events recorded before the first onForeground call are tagged as
     * background.
     */
    private boolean inForeground = false;
    private String type;

    public CountingMonitor(String type) {
        this.type = type;
    }

    /**
     * 每次调用时, 记录当前前后台状态;
     * 统计接口调用次数, 并产生一个统计点;
     */
    private void record() {
        long now = System.currentTimeMillis();
        BatteryEvent batteryEvent = new BatteryEvent(inForeground, now, type, true);
        BatteryEventRecorder.getInstance().addEvent(batteryEvent);
    }

    /**
     * 开始统计
     */
    @Override
    public void start(final String source) {
        // Every call records, so two start calls give two events and a count of two.
        record();
    }

    /**
     * 停止统计
     */
    @Override
    public void stop(final String source) {
        // 次数统计无需进行后台类操作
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
     * 处理BatteryEvent, 根据前后台状态, 返回前后台状态的次数
     *
     * @param batteryEvents 电池事件
     * @param start         起始事件索引
     * @param end           结束事件索引
     * @return 前后台状态对应的次数的Pair: first-前台, second-后台
     */
    public LongPair<Long, Long> countStateChanges(List<BatteryEvent> batteryEvents, int start, int end) {
        String lastSource = null;

        long foregroundCount = 0;
        long backgroundCount = 0;

        // Both start and end are inclusive indices into the list, and events of other types in
        // that range are skipped.
        for (int i = start; i <= end; i++) {
            BatteryEvent event = batteryEvents.get(i);
            if (!TextUtils.equals(type, event.type)) {
                continue;
            }

            String source = event.getSource();
            if (lastSource != null) {
                if (TextUtils.equals(lastSource, source)) {
                    // 同时源的先后状态发生变化, 统计前后台次数, 此处做占位
                } else {
                    // 源发生变化, 统计前后台次数, 此处做占位
                }
            }

            // Example: events of this type flagged fg, bg, fg give 2 foreground and 1 background.
            if (event.isForeground()) {
                foregroundCount++;
            } else if (event.isBackground()) {
                backgroundCount++;
            }
            lastSource = source;
        }

        return new LongPair<Long, Long>(foregroundCount, backgroundCount);
    }

    /**
     * 应用分发事件
     */
    @Override
    public void flush() {
    }

}
