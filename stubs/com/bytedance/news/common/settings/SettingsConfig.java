// Stand-in for the settings SDK's SettingsConfig (outside SDK, not served): the context, request
// service, log service and process flag the app builds with SettingsConfig.Builder.
package com.bytedance.news.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.b_2;
import com.bytedance.news.common.settings.api.e_2;

public class SettingsConfig {
    private final Context context;
    private final b_2 requestService;
    private final e_2 logService;
    /** Whether the app runs it in its main process (kept as the app gives it). */
    private final boolean mainProcess;

    private SettingsConfig(Builder builder) {
        this.context = builder.context;
        this.requestService = builder.requestService;
        this.logService = builder.logService;
        this.mainProcess = builder.mainProcess;
    }

    public Context getContext() {
        return context;
    }

    public b_2 getRequestService() {
        return requestService;
    }

    public e_2 getLogService() {
        return logService;
    }

    /** The builder sets no store of its own, so the SDK's files are the platform preferences. */
    public SharedPreferences getPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    public static class Builder {
        private Context context;
        private b_2 requestService;
        private e_2 logService;
        private boolean mainProcess = true;

        public Builder cb(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        public Builder a(b_2 requestService) {
            this.requestService = requestService;
            return this;
        }

        public Builder a(e_2 logService) {
            this.logService = logService;
            return this;
        }

        public Builder cI(boolean mainProcess) {
            this.mainProcess = mainProcess;
            return this;
        }

        public SettingsConfig NC() {
            if (context == null || requestService == null) {
                throw new IllegalArgumentException("SettingsConfig needs a context and a request service");
            }
            return new SettingsConfig(this);
        }
    }
}
