/*
 * Schedules NotiWorker as once-a-day background work whose first run waits until the next 18:00
 * local time. sendNotification gets that delay from calculateFlex and enqueues the work under a
 * unique name.
 */
package com.camera.beauty.plus.photoeditor.sweetcam.noticenter;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class UtilsNoti {
    public static void sendNotification(){
        int hourOfTheDay = 18;
        long flexTime = calculateFlex(hourOfTheDay);

        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(NotiWorker.class, 1L, TimeUnit.DAYS)
                .setInitialDelay(flexTime, TimeUnit.MILLISECONDS)
                .addTag("send_reminder_periodic")
                .build();

        // REPLACE makes each call cancel any existing schedule with this name and restart the
        // delay from now.
        WorkManager.getInstance().enqueueUniquePeriodicWork("send_reminder_periodic", ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
    }

    /**
     * Returns milliseconds between now and the next hourOfTheDay:00:00 (today's, or tomorrow's once
     * it has passed).
     */
    private static long calculateFlex(int hourOfTheDay){
        Calendar cal1 = Calendar.getInstance();
        cal1.set(Calendar.HOUR_OF_DAY,hourOfTheDay);
        cal1.set(Calendar.MINUTE,0);
        cal1.set(Calendar.SECOND,0);
        cal1.set(Calendar.MILLISECOND,0);

        Calendar cal2 = Calendar.getInstance();
        long delta;
        // At 17:00 the first branch gives 3,600,000 ms; at 19:00 the second gives 18:00 plus 24 h
        // minus 19:00, which is 23 h; at exactly 18:00 it gives a full 24 h.
        if(cal2.getTimeInMillis() < cal1.getTimeInMillis()) {
            delta = cal1.getTimeInMillis() - cal2.getTimeInMillis();
        } else {
            delta = cal1.getTimeInMillis() + TimeUnit.DAYS.toMillis(1) - cal2.getTimeInMillis();
        }
        // at least five minutes
        if (delta < 5*60*1000) return 5*60*1000;
        return delta;
    }
}
