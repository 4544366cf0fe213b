/*
 * Stands in for calls to AlarmManager.set(int, long, PendingIntent). It logs the call and runs the
 * SensitiveMonitor check, then schedules the alarm unchanged.
 */
package com.bytedance.common.compat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.util.Log;

import com.garreza.plus.login.monitor.SensitiveMonitor;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class AlarmManagerSetHook {

    private AlarmManagerSetHook() {
    }

    @Proxy("set")
    @TargetClass(value = "android.app.AlarmManager")
    static void setAlarm(AlarmManager am, int type, long triggerAtMillis, PendingIntent operation) {
        Log.d("SensitiveMonitor", "set");
        SensitiveMonitor.checkSensitiveAccess();
        // The alarm is set only after the log and the check return, so an exception thrown by the
        // check means no alarm is scheduled.
        am.set(type, triggerAtMillis, operation);
    }

}
