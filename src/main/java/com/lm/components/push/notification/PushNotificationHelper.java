package com.lm.components.push.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lm.components.push.model.PushMessage;
import com.lorsavia.lite.push.NotifyActivity;

/**
 * Posts a push message as a system notification. Tapping it opens the app's NotifyActivity
 * with the message as post-back ("extra_str"), its id ("msg_id"), where it came from
 * ("message_from") and "from_notification" set, which the push click handling reads.
 */
public class PushNotificationHelper {
    private static final String CHANNEL_ID = "push";

    private PushNotificationHelper() {
    }

    /** Returns false when nothing could be posted (no title and no text). */
    public static boolean showNotification(Context context, PushMessage message, int from,
                                           String clickExtra, boolean silent) {
        if (context == null || message == null
                || (TextUtils.isEmpty(message.body.title) && TextUtils.isEmpty(message.body.content))) {
            return false;
        }
        Intent launch = new Intent(context, NotifyActivity.class);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launch.putExtra("from_notification", true);
        launch.putExtra("msg_id", message.id);
        launch.putExtra("message_from", from);
        launch.putExtra("extra_str", message.jsonData);
        if (clickExtra != null) {
            launch.putExtra("msg_post_back", clickExtra);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, message.id, launch, flags);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                        : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.body.title)
                .setContentText(message.body.content)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        if (message.gcmPic != null) {
            builder.setLargeIcon(message.gcmPic)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(message.gcmPic));
        }
        if (!silent) {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }
        nm.notify(message.id, builder.build());
        return true;
    }
}
