package com.bytedance.news.common.settings.runtime;

import android.content.Context;

/**
 * 初始化类，也只是做一些初始化
 */
public class SettingsManager {

    /**
     * Holds the application context rather than the caller's context, so an activity is not
     * retained for the life of the process.
     */
    private volatile static Context sContext;

    private SettingsManager() {

    }

    /**
     * Only the first call takes effect; later calls keep the context already stored.
     */
    public static synchronized void init(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    /**
     * DCL 提示未配置
     */
    public static void ensureConfigured() {
        // Throws IllegalStateException until init has run.
        if (sContext == null) {
            synchronized (SettingsManager.class) {
                if (sContext == null) {
                    throw new IllegalStateException("SettingsManager尚未被配置");
                }
            }
        }
    }

    public static Context getContext() {
        ensureConfigured();
        return sContext;
    }
}
