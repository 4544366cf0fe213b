/*
 * Measures wake lock hold time in foreground and background. Intercepted power manager calls drive
 * the reference-counting base class: each acquireWakeLock calls start and each releaseWakeLock
 * calls stop. fillBatteryStats sums the held spans over a slice of the shared event list.
 */
package com.bytedance.apm.battery.monitor;

import com.bytedance.apm.battery.hook.BinderHook;
import com.bytedance.apm.battery.stats.BatteryStats;
import com.bytedance.apm.entity.BatteryEvent;
import com.bytedance.apm.util.LongPair;
import com.bytedance.apm.util.NumberUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Wakelock 的电量计算
 */
public class PowerMonitor extends RefCountingMonitor implements BinderHook {

    public PowerMonitor() {
        super("power");
    }

    /**
     * 处理持锁的时间
     */
    @Override
    public void fillBatteryStats(BatteryStats batteryStats, List<BatteryEvent> batteryEvents,
                                 int start, int end) {
        LongPair<Long, Long> fillValue = sumDurations(batteryEvents, start, end);
        batteryStats.setForegroundWakeLockTime(NumberUtils.toLong(fillValue.first));
        batteryStats.setBackgroundWakeLockTime(NumberUtils.toLong(fillValue.second));
    }

    @Override
    public String getInterfaceName() {
        return "android.os.IPowerManager";
    }

    @Override
    public void onBinderCall(Object target, Method method, Object[] args) {
        try {
            String methodName = method.getName();
            if ("acquireWakeLock".equals(methodName)) {
                // An empty source is passed, so the base class counts references without tracking
                // sources. Only the first acquire and the release that brings the count to zero
                // record events.
                start("");
            } else if ("releaseWakeLock".equals(methodName)) {
                stop("");
            }
        } catch (Exception e) {
        }
    }


    @Override
    public String getType() {
        return "power";
    }
}
