/*
 * Creates three notification channels and posts notifications on them, sharing one static
 * NotificationManager and a running id counter. createchannel must run before either send method,
 * since it is the only place notificationManager is assigned. On API 26 and up it also registers
 * channels id1, id2 and id3 with default, low and high importance. Each send builds a
 * PendingIntent to the given activity, posts with the current NotID and then increments it, so
 * successive notifications and their intents get distinct ids.
 */
package com.camera.beauty.plus.photoeditor.sweetcam.noticenter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.camera.beauty.plus.photoeditor.sweetcam.other.ModUtils;
import com.flurry.android.FlurryAgent;

public class NotificationHelper {
    /**
     * Used as both the notification id and the PendingIntent request code, then incremented after
     * each post, so later notifications neither replace earlier ones nor reuse their
     * PendingIntent. Starts at 1 in each process.
     */
    static int NotID = 1;

    public static NotificationManager notificationManager;
    /**
     * The send methods post to these ids, so they must match the ones createchannel registers.
     */
    public static String id1 = "test_channel_01";
    public static String id2 = "test_channel_02";
    public static String id3 = "test_channel_03";

    // Creates the three notification channels
    public static void createchannel(Context context) {

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; below that, only the manager is fetched, and the
        // builder's own priority and vibration settings apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Channel names and descriptions come from string resources looked up by name through
            // ModUtils.
            CharSequence name1 = context.getString(ModUtils.getIdString(context,"channel_name"));
            String description1 = context.getString(ModUtils.getIdString(context,"channel_description"));
            int importance1 = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel1 = new NotificationChannel(id1, name1, importance1);

            // Configure the notification channel.
            mChannel1.setDescription(description1);

            mChannel1.enableLights(true);

            mChannel1.setLightColor(Color.RED);

            mChannel1.enableVibration(true);

            mChannel1.setShowBadge(true);

            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // wait; all three channels use the same pattern.
            mChannel1.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(mChannel1);

            //=======================================================

            CharSequence name2 = context.getString(ModUtils.getIdString(context,"channel_name2"));
            String description2 = context.getString(ModUtils.getIdString(context,"channel_description2"));
            int importance2 = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel mChannel2 = new NotificationChannel(id2, name2, importance2);

            // Configure the notification channel.
            mChannel2.setDescription(description2);

            mChannel2.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel2.setLightColor(Color.BLUE);

            mChannel2.enableVibration(true);

            mChannel2.setShowBadge(true);

            mChannel2.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(mChannel2);

            //=======================================================

            CharSequence name3 = context.getString(ModUtils.getIdString(context,"channel_name3"));
            String description3 = context.getString(ModUtils.getIdString(context,"channel_description3"));
            // send_lollipop_notification posts to this high-importance channel.
            int importance3 = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel3 = new NotificationChannel(id3, name3, importance3);

            // Configure the notification channel.
            mChannel3.setDescription(description3);

            mChannel3.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel3.setLightColor(Color.GREEN);

            mChannel3.enableVibration(true);

            mChannel3.setShowBadge(true);

            mChannel3.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(mChannel3);

        }
    }

    /**
     * SEND NOTIFICATION lollipop
     */
    public static void send_lollipop_notification(Context context, Class activity, String content) {

        // Logs one analytics event per send, before the notification is built.
        FlurryAgent.logEvent("send_notification");

        Intent notificationIntent = new Intent(context, activity);
        // The extra is tagged with the current counter, e.g. "iconmsg1" on the first send.
        notificationIntent.putExtra("mytype", "iconmsg" + NotID);

        // Flags 0 together with request code NotID gives each send its own PendingIntent rather
        // than reusing an earlier one.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                NotID, notificationIntent, 0);

        // On API 26 and up, channel id3 governs importance and vibration; setPriority and
        // setVibrate only take effect below that, where no channels exist.
        Notification noti = new NotificationCompat.Builder(context, id3)
                .setSmallIcon(ModUtils.getIdDrawable(context,"small_ic_noti"))
                .setWhen(System.currentTimeMillis())
                .setContentTitle("BeautyCam Magic Time!!\uD83D\uDC96")
                .setContentText(content)
                .setPriority(Notification.PRIORITY_MAX) // deprecated in API 26, still used below 26
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}) // Vibration
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setChannelId(id3).build();

        // notify uses the manager set by createchannel; NotID then advances, so the next send
        // posts a separate notification.
        notificationManager.notify(NotID, noti);
        NotID++;
    }

    /**
     * SEND NOTIFICATION simple
     */
    public static void simplenoti(Context context, Class activity) {
        Intent notificationIntent = new Intent(context, activity);
        notificationIntent.putExtra("mytype", "simple" + NotID);


        PendingIntent contentIntent = PendingIntent.getActivity(context,
                NotID, notificationIntent, 0);

        // The builder is given id1, but the final setChannelId(id2) replaces it, so this
        // notification posts on the low-importance channel.
        Notification noti = new NotificationCompat.Builder(context, id1)
                .setSmallIcon(ModUtils.getIdDrawable(context,"ic_launcher"))
                .setWhen(System.currentTimeMillis())
                .setContentTitle("Marquee or Title")
                .setContentText("Message, this has only a small icon.")
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setChannelId(id2).build();


        notificationManager.notify(NotID, noti);
        NotID++;
    }
}
