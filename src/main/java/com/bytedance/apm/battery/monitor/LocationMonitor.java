/*
 * Measures how long location updates are held in foreground and background. Intercepted location
 * manager calls drive the reference-counting base class: requestLocationUpdates calls start and
 * removeUpdates calls stop, each with a tag taken from the call's arguments. fillBatteryStats sums
 * the resulting held spans over a slice of the shared event list.
 */
package com.bytedance.apm.battery.monitor;

import android.text.TextUtils;

import com.bytedance.apm.battery.hook.BinderHook;
import com.bytedance.apm.battery.stats.BatteryStats;
import com.bytedance.apm.entity.BatteryEvent;
import com.bytedance.apm.util.ArgUtils;
import com.bytedance.apm.util.LongPair;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 定位统计
 */
public class LocationMonitor extends RefCountingMonitor implements BinderHook {

    public LocationMonitor() {
        super("location");
    }

    @Override
    public void fillBatteryStats(BatteryStats batteryStats, List<BatteryEvent> batteryEvents,
                                 int start, int end) {
        LongPair<Long, Long> fillValue = sumDurations(batteryEvents, start, end);
        batteryStats.setForegroundLocationTime(fillValue.first);
        batteryStats.setBackgroundLocationTime(fillValue.second);
    }

    @Override
    public String getInterfaceName() {
        return "android.location.ILocationManager";
    }

    @Override
    public void onBinderCall(Object target, Method method, Object args[]) {
        try {
            // Any exception while reading the method name or tag is caught and ignored, so that
            // call is not tracked.
            String methodName = method.getName();
            if (TextUtils.equals(methodName, "requestLocationUpdates")) {
                String tag = ArgUtils.getTag(args);
                start(tag);
            } else if (TextUtils.equals(methodName, "removeUpdates")) {
                String tag = ArgUtils.getTag(args);
                stop(tag);
            }
        } catch (Exception e) { }
    }

    @Override
    public String getType() {
        return "location";
    }
}
