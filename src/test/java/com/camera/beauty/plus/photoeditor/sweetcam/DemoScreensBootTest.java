package com.camera.beauty.plus.photoeditor.sweetcam;

import static com.garreza.plus.mainpage.CameraPageBoot.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.background.systemjob.SystemJobService;

import com.camera.beauty.plus.photoeditor.sweetcam.noticenter.NotificationHelper;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.start.AppBoot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

/**
 * The demo screens open one from the other (MainActivity, Screen 2,
 * Screen 3); Screen 3 enqueues the daily reminder with WorkManager, which the manifest's startup
 * provider initialised, for the next 18:00; when that time comes the work posts its notification
 * on the high-importance channel.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensBootTest {

    private Intent started(Application app, Class<?> cls) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void screenThreeEnqueuesTheReminderForTheNextSixPmAndItsWorkPostsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppBoot.boot("com.garreza.plus.data.FuApplication");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        tap(main, main.findViewById(R.id.btn_start2));
        Robolectric.buildActivity(Main2Activity.class, started(app, Main2Activity.class)).setup();
        // Screen 2 marks the gallery as seen and goes back to the demo screen.
        started(app, MainActivity.class);
        tap(main, main.findViewById(R.id.btn_start3));
        Robolectric.buildActivity(Main3Activity.class, started(app, Main3Activity.class)).setup();

        Calendar now = Calendar.getInstance();
        Calendar sixPm = (Calendar) now.clone();
        sixPm.set(Calendar.HOUR_OF_DAY, 18);
        sixPm.set(Calendar.MINUTE, 0);
        sixPm.set(Calendar.SECOND, 0);
        sixPm.set(Calendar.MILLISECOND, 0);
        if (!now.before(sixPm)) {
            sixPm.add(Calendar.DAY_OF_MONTH, 1);
        }
        long expected = Math.max(sixPm.getTimeInMillis() - now.getTimeInMillis(), 5 * 60 * 1000L);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (long end = System.currentTimeMillis() + 60000; jobs.getAllPendingJobs().isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        List<JobInfo> pending = jobs.getAllPendingJobs();
        assertEquals(1, pending.size());
        JobInfo job = pending.get(0);
        assertEquals(expected, job.getMinLatencyMillis(), 60_000);

        // When the delay is over the device's job scheduler starts the job in the service it names.
        assertEquals(SystemJobService.class.getName(), job.getService().getClassName());
        SystemJobService service = Robolectric.buildService(SystemJobService.class).create().get();
        service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), job.getTransientExtras(),
                null, 0, false, false, false, null, null, null));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // WorkManager hands the worker its start on the main thread.
        CameraPageBoot.until(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertTrue(shadowOf(posted.get(0)).getContentText().toString().startsWith("Let’s take selfies"));
        assertEquals(NotificationHelper.id3, posted.get(0).getChannelId());
    }
}
