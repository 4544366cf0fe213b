// Stand-in for the settings SDK's obfuscated SettingsManager (outside SDK, not served): fetches
// the settings through the app's request service (SettingsConfig from the app's
// SettingsConfigProvider), stores them with the project's runtime stores, updates the settings
// groups and tells the listeners.
package com.bytedance.news.common.settings;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.api.SettingsUpdate;
import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.c_2;
import com.bytedance.news.common.settings.api.e_2;
import com.bytedance.news.common.settings.runtime.LocalSettingsStore;
import com.bytedance.news.common.settings.runtime.SettingsManager;
import com.bytedance.news.common.settings.runtime.SettingsMetaStore;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class d_2 {
    private static final String TAG = "SettingsManager";
    /** An update that is not forced runs at most once in this interval. */
    static final long UPDATE_INTERVAL_MS = 60 * 60 * 1000L;

    private static final CopyOnWriteArrayList<com.bytedance.news.common.settings.e_2> LISTENERS =
            new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<ISettings> SETTINGS = new CopyOnWriteArrayList<>();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "settings-update");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static volatile boolean debugMode;
    private static volatile long lastUpdateTime;

    private d_2() {
    }

    /**
     * Adds a listener of new settings. With sticky set, it is first given the settings stored on
     * this device, when there are any.
     */
    public static void a(com.bytedance.news.common.settings.e_2 listener, boolean sticky) {
        if (listener == null) {
            return;
        }
        LISTENERS.add(listener);
        if (sticky) {
            SettingsConfig config = config();
            if (config != null) {
                com.bytedance.news.common.settings.api.d_2 stored =
                        LocalSettingsStore.getInstance(config.getContext()).getSettings("");
                if (stored != null) {
                    listener.a(stored);
                }
            }
        }
    }

    /** A settings group made by the runtime SettingsManager; each update reaches it first. */
    public static void registerSettings(ISettings settings) {
        SETTINGS.add(settings);
    }

    public static void cG(boolean debug) {
        debugMode = debug;
    }

    /**
     * Fetches the settings in the background: forced, always; else only when the last update is
     * older than {@link #UPDATE_INTERVAL_MS}.
     */
    public static void updateSettings(boolean force) {
        long now = System.currentTimeMillis();
        synchronized (d_2.class) {
            if (!force && now - lastUpdateTime < UPDATE_INTERVAL_MS) {
                return;
            }
            lastUpdateTime = now;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        });
    }

    private static void fetch() {
        SettingsConfig config = config();
        if (config == null) {
            return;
        }
        e_2 log = config.getLogService();
        c_2 response = config.getRequestService().ND();
        if (response == null || !response.success || response.bKf == null) {
            if (log != null) {
                log.w(TAG, "settings request failed");
            }
            return;
        }
        com.bytedance.news.common.settings.api.d_2 data = response.bKf;
        SettingsUpdate update = data instanceof SettingsUpdate ? (SettingsUpdate) data
                : new SettingsUpdate(data.getAppSettings(), data.getUserSettings(), data.getToken(), false);
        LocalSettingsStore.getInstance(config.getContext()).saveSettings(update, "");
        SettingsMetaStore.getInstance(config.getContext()).setLatestUpdateToken(update.getToken(), "");
        if (debugMode && log != null) {
            log.d(TAG, "settings updated: " + update.getAppSettings());
        }
        for (ISettings settings : SETTINGS) {
            settings.updateSettings(data);
        }
        for (com.bytedance.news.common.settings.e_2 listener : LISTENERS) {
            listener.a(data);
        }
    }

    /** The app's config; also hands its context to the runtime SettingsManager. */
    private static SettingsConfig config() {
        SettingsConfigProvider provider = ServiceManager.getService(SettingsConfigProvider.class);
        SettingsConfig config = provider == null ? null : provider.getConfig();
        if (config != null) {
            SettingsManager.init(config.getContext());
        }
        return config;
    }
}
