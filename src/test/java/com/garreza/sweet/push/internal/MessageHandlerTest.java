/*
 * Registers a launcher activity with Robolectric's package manager, gives MessageHandler a raw
 * JSON message, and reads the posted notification back from the shadow NotificationManager. The
 * notification's id, title and text come from the message's id, title and text fields. Its content
 * intent carries the raw message under "extra_str" and a from_notification flag set to true. The
 * last step checks that a message with only an id adds no notification.
 */
package com.garreza.sweet.push.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * A received push message (without a picture) becomes a notification; tapping it opens the app
 * with the message as post-back. A message without any text shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {

    @Test
    public void messageBecomesANotificationThatOpensTheAppWithThePostBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric resolves no intents unless told to, so this entry gives the package a
        // launcher activity the handler can find.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher,
                new android.content.pm.ResolveInfo() {{
                    activityInfo = new android.content.pm.ActivityInfo();
                    activityInfo.packageName = app.getPackageName();
                    activityInfo.name = "com.garreza.plus.login.LoadPageActivity";
                }});
        String raw = "{\"id\":42,\"title\":\"New filters\",\"text\":\"Try them\",\"open_url\":\"app://filters\"}";
        new MessageHandler().onHandMessage(app, 1, raw, 2, null);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under 42, the message's id field.
        Notification n = shadowOf(nm).getNotification(42);
        assertEquals("New filters", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Try them", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow exposes the Intent saved inside the PendingIntent, so the test can check its
        // extras.
        ShadowPendingIntent pending = shadowOf(n.contentIntent);
        Intent click = pending.getSavedIntent();
        // The whole raw JSON string goes along unchanged as the post-back.
        assertEquals(raw, click.getStringExtra("extra_str"));
        assertTrue(click.getBooleanExtra("from_notification", false));

        new MessageHandler().onHandMessage(app, 1, "{\"id\":43}", 2, null);
        // Still one notification, because the id-43 message had no title or text.
        assertEquals(1, shadowOf(nm).size());
    }
}
