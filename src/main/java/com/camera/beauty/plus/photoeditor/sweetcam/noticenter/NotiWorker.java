/*
 * WorkManager worker that, on each run, creates the notification channels and posts a reminder
 * notification that opens MainActivity. createchannel has to run first because it sets the manager
 * that the sender uses. Any throwable is logged and reported as a failed run instead of escaping
 * doWork.
 */
package com.camera.beauty.plus.photoeditor.sweetcam.noticenter;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.camera.beauty.plus.photoeditor.sweetcam.MainActivity;

public class NotiWorker extends Worker {
    private static final String TAG = "AdsUtil";
    public NotiWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The application context is used because a worker has no activity of its own.
        Context context = getApplicationContext();
        try{
            Log.d(TAG, "doWork Called");
            NotificationHelper.createchannel(context);

            String mess = "Let’s take selfies with beautiful features, filters, and stickers!!!\uD83E\uDD70\uD83E\uDD70";

            NotificationHelper.send_lollipop_notification(context, MainActivity.class, mess);

            return Result.success();
        }catch (Throwable throwable){
            Log.d(TAG, "Error Sending Notification"+throwable.getMessage());
            return Result.failure();
        }
    }
}
