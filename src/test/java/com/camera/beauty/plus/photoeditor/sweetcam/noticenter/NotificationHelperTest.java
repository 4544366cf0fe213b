/*
 * Calls NotificationHelper to create its channels and post one reminder, then reads the
 * NotificationManager through Robolectric's shadow. Three channels must exist, and the single
 * posted notification must use channel id3 with the given text.
 */
package com.camera.beauty.plus.photoeditor.sweetcam.noticenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The daily reminder's notification (job B3): the three channels are made and the reminder is
 * posted on the high-importance one, opening the given page.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void reminderIsPostedOnTheHighImportanceChannel() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationHelper.createchannel(context);
        // Activity.class is the page the notification opens, and the string becomes its content
        // text.
        NotificationHelper.send_lollipop_notification(context, Activity.class, "Time for a selfie");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts every channel that createchannel made, so a missing or extra channel fails here.
        assertEquals(3, manager.getNotificationChannels().size());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(NotificationHelper.id3, posted.get(0).getChannelId());
        assertEquals("Time for a selfie", shadowOf(posted.get(0)).getContentText().toString());
    }
}
