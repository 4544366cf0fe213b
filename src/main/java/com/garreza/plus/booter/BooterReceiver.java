/*
 * Keeps a recurring wake-up alarm from one-shot alarms. Each time the alarm's broadcast arrives,
 * AlarmReceiver cancels the current PendingIntent and schedules a new RTC_WAKEUP alarm 15 minutes
 * ahead. The PendingIntent is cached in a static field that installAlarm fills and cancelAlarm
 * clears.
 */
package com.garreza.plus.booter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garreza.sweet.sdk.utils.Logger2;

public class BooterReceiver {
    static final String TAG = "BooterReceiver";

    public static class AlarmReceiver extends BroadcastReceiver {
        /**
         * 15 × 60 × 1000 = 900000 ms, added to the current wall-clock time for each new trigger.
         */
        public static final int INTERVAL_MS = 15 * 60 * 1000;
        static PendingIntent alarmIntent = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            // Cancelling first clears the cached intent, so installAlarm builds a fresh one and
            // the cycle continues.
            cancelAlarm(context);
            installAlarm(context);
        }

        public static void installAlarm(Context context) {
            Logger2.info(TAG, "installSvrAlarm");
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmMgr == null) {
                Logger2.error(TAG, "setup alarm failed, can't get system service");
                return;
            }
            // The cached intent is reused when present; FLAG_CANCEL_CURRENT drops any existing
            // matching PendingIntent when a new one is made.
            if (alarmIntent == null) {
                Intent intent = new Intent(context, AlarmReceiver.class);
                alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
            AlarmManagerHook.setAlarm(alarmMgr, AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + INTERVAL_MS, alarmIntent);
        }

        public static void cancelAlarm(Context context) {
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmMgr == null) {
                Logger2.error(TAG, "setup alarm failed, can't get system service");
                return;
            }
            if (alarmIntent == null) {
                Logger2.info(TAG, "intent is null, don't need cancel");
                return;
            }
            alarmMgr.cancel(alarmIntent);
            alarmIntent.cancel();
            // Clearing the field makes the next installAlarm create a new PendingIntent instead of
            // reusing the cancelled one.
            alarmIntent = null;
        }
    }
}
