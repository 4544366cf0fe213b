/*
 * Periodic task that saves the user info's config map through LocalStore once the map is present
 * and passes ReportValidator. Until then it reposts itself after its interval; after a save it
 * stops rescheduling.
 */
package com.bytedance.crash.task;

import android.content.Context;
import android.os.Handler;

import com.bytedance.crash.CrashSdk;
import com.bytedance.crash.core.LocalStore;
import com.bytedance.crash.core.ReportValidator;
import com.bytedance.crash.sysinfo.CrashLogger;

import java.util.Map;

public class ConfigPersistTask extends ScheduledTask {

    private Context mContext;

    ConfigPersistTask(Handler handler, long initialDelay, long interval, Context context) {
        super(handler, initialDelay, interval);
        mContext = context;
    }

    @Override
    public void run() {
        try {
            Map<String, Object> configMap = CrashSdk.getCommonParams().getUserInfo().getConfigMap();

            if (configMap == null || ReportValidator.isInvalid(configMap)) {
                scheduleWithDelay(getInterval());
                return;
            }

            LocalStore.create(mContext, configMap)
                      .save();
        } catch (Throwable throwable) {
            // An error is only logged, and this path does not repost the task.
            CrashLogger.logThrowable(throwable);
        }
    }
}
