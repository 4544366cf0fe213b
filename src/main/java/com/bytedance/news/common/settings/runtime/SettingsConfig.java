/*
 * Declares what the settings runtime needs from its host: a context, the settings holder and
 * schema, a preferences source, an executor, a version code, update and retry intervals, the
 * process role and a fetcher.
 */
package com.bytedance.news.common.settings.runtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.bytedance.news.common.settings.api.SettingsSchema;
import com.bytedance.news.common.settings.api.ImageInfo;
import com.bytedance.news.common.settings.api.SettingsHolder;

import java.util.concurrent.Executor;

/**
 * 配置信息类
 */
public interface SettingsConfig {

    Context getContext();

    SettingsHolder getSettingsHolder();

    @Nullable
    SettingsSchema getSettingsSchema();

    /**
     * May return null. LocalSettingsStore and SettingsManager then fall back to
     * Context.getSharedPreferences with the same name and mode.
     */
    @Nullable
    SharedPreferences getPreferences(Context context, String name, int mode);

    Executor getExecutor();

    String getUpdateVersionCode();

    long getUpdateInterval();

    long getRetryInterval();

    boolean isMainProcess();

    ImageInfo getSettingsFetcher();
}
