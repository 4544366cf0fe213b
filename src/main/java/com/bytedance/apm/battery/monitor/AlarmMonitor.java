/*
 * Counts alarms of the ELAPSED_REALTIME_WAKEUP and RTC_WAKEUP types set through the
 * android.app.IAlarmManager binder interface, split into foreground and background. onBinderCall
 * checks each intercepted "set" call and calls start, which the counting base class turns into one
 * timestamped event. fillBatteryStats later tallies those events over a slice of the shared event
 * list.
 */
package com.bytedance.apm.battery.monitor;

import android.app.AlarmManager;

import com.bytedance.apm.battery.hook.BinderHook;
import com.bytedance.apm.battery.stats.BatteryStats;
import com.bytedance.apm.entity.BatteryEvent;
import com.bytedance.apm.util.ArgUtils;
import com.bytedance.apm.util.ArrayUtils;
import com.bytedance.apm.util.LongPair;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Alarm 次数统计
 */
public class AlarmMonitor extends CountingMonitor implements BinderHook {

    public AlarmMonitor() {
        super("alarm");
    }

    @Override
    public void fillBatteryStats(BatteryStats batteryStats, List<BatteryEvent> batteryEvents,
                                 int start, int end) {
        // Both indices are inclusive; first is the foreground count and second the background
        // count.
        LongPair<Long, Long> counter = countStateChanges(batteryEvents, start, end);
        batteryStats.setForegroundAlarmCount(counter.first);
        batteryStats.setBackgroundAlarmCount(counter.second);
    }

    @Override
    public String getInterfaceName() {
        return "android.app.IAlarmManager";
    }

    @Override
    public void onBinderCall(Object target, Method method, Object args[]) {
        try {
            String methodName = method.getName();
            if ("set".equals(methodName)) {
                String tag = ArgUtils.getTag(args);
                // The alarm type is taken as the first Integer argument. Any exception thrown here
                // or below, such as a failed lookup or cast, is caught and ignored, so that alarm
                // is simply not counted.
                int argIdx = ArrayUtils.indexOfType(args, Integer.class);
                int type = (Integer) args[argIdx];

                boolean update = false;
                switch (type) {
                    case AlarmManager.ELAPSED_REALTIME_WAKEUP:
                    case AlarmManager.RTC_WAKEUP:
                        update = true;
                        break;
                    default:
                        break;
                }

                if (update) {
                    start(tag);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getType() {
        return "alarm";
    }
}
