/*
 * Logs and runs the sensitive-access check, then makes the same AlarmManager.set call with
 * unchanged arguments; the Proxy and TargetClass annotations name AlarmManager's set as the call
 * it handles.
 */
package com.garreza.plus.booter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.util.Log;

import com.garreza.plus.login.monitor.SensitiveMonitor;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class AlarmManagerHook {

  private AlarmManagerHook() {
  }

  @Proxy("set")
  @TargetClass("android.app.AlarmManager")
  static void setAlarm(AlarmManager sysAlarmMgr, int type, long triggerAtMillis,
      PendingIntent intent) {
    // 监控敏感 API 调用
    Log.d("SensitiveMonitor", "set");
    SensitiveMonitor.checkSensitiveAccess();
    sysAlarmMgr.set(type, triggerAtMillis, intent);
  }

}
