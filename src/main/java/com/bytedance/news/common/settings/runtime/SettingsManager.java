/*
 * Holds the application context the settings runtime uses and hands out settings group instances.
 * init must run before getContext or obtain, which both throw IllegalStateException until it has.
 * obtain passes ServiceCache.getOrCreate a factory that builds a group's implementation by
 * reflection on first request.
 */
package com.bytedance.news.common.settings.runtime;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.bytedance.news.common.settings.api.g;

/**
 * 初始化类，也只是做一些初始化
 */
public class SettingsManager {

    /**
     * volatile because ensureConfigured reads this field outside any lock.
     */
    private volatile static Context sContext;

    private SettingsManager() {

    }

    /**
     * The first call wins and later calls are ignored. The application context is kept, not the
     * context passed in.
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
        // The recheck under the class lock waits for an init already holding that same lock. A
        // racing init therefore completes before deciding to throw.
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

    /**
     * The settings group's generated implementation (its name plus "$$Impl"), made once with the
     * storage named by its @Settings group (the configured provider's preferences of that name, else
     * the platform file); it loads what is stored and takes every later update.
     */
    public static <T> T obtain(Class<T> settingsClass) {
        ensureConfigured();
        return ServiceCache.getOrCreate(settingsClass, new ServiceFactory() {
            @Override
            public <S> S create(Class<S> type) {
                try {
                    // The type must carry @Settings. The name taken from group.NT() names the
                    // preferences used both through the provider and in the platform fallback.
                    Settings group = type.getAnnotation(Settings.class);
                    SettingsConfigProvider provider = ServiceManager.getService(SettingsConfigProvider.class);
                    SharedPreferences preferences = provider != null && provider.getConfig() != null
                            ? provider.getConfig().getPreferences(sContext, group.NT(), Context.MODE_PRIVATE) : null;
                    g storage = new g(preferences != null ? preferences
                            : sContext.getSharedPreferences(group.NT(), Context.MODE_PRIVATE));
                    // The name is built from getName, so a nested Outer.Inner looks for
                    // Outer$Inner$$Impl. A missing class, a missing constructor taking g, or a
                    // failing constructor is a ReflectiveOperationException and is rethrown below
                    // as IllegalStateException.
                    ISettings settings = (ISettings) Class.forName(type.getName() + "$$Impl")
                            .getConstructor(g.class).newInstance(storage);
                    settings.updateSettings(null);
                    com.bytedance.news.common.settings.d_2.registerSettings(settings);
                    // Throws ClassCastException if the generated class does not implement the
                    // requested type.
                    return type.cast(settings);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("no settings implementation for " + type.getName(), e);
                }
            }
        });
    }
}
