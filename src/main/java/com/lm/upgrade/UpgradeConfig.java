package com.lm.upgrade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * What the app hands to UpgradeManager.init: its version and channel, the device ids, and where
 * upgrade work is posted and logged.
 */
public abstract class UpgradeConfig {

    public interface TaskPoster {
        void post(Runnable runnable);
    }

    public interface UpgradeLogger {
        void i(String tag, String msg, @Nullable Throwable tr);

        void e(String tag, String msg, @Nullable Throwable tr);

        void reportException(String tag, @NonNull Throwable throwable);

        void reportEvent(String key, Map<String, String> map);

        void reportEventName(String msg);
    }

    public TaskPoster taskPoster;
    public UpgradeLogger logger;
    public String fullVersionName;
    public String versionCode;
    public Context context;
    public String appName;
    public String channel;
    public String versionName;

    public abstract String getServerDeviceId();

    public abstract String getInstallId();
}
