// Stand-in for the push SDK's PushSettingManager (outside SDK, not served): the push switches,
// kept in the app's shared preferences.
package com.ss.android.pushmanager.client;

import android.content.Context;
import android.content.SharedPreferences;

public class PushSettingManager {
    private static final String SP_NAME = "push_multi_process_config";
    private static final PushSettingManager sInstance = new PushSettingManager();

    public static PushSettingManager getInstance() {
        return sInstance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private void put(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public boolean isPushNotifyEnable(Context context) {
        return sp(context).getBoolean("push_notify_enable", true);
    }

    public void notifyPushEnableChange(Context context, boolean enable) {
        put(context, "push_notify_enable", enable);
    }

    public void notifyAllowNetwork(Context context, boolean allow) {
        put(context, "allow_network", allow);
    }

    public void notifyUninstallQuestionUrl(Context context, String url) {
        sp(context).edit().putString("uninstall_question_url", url).apply();
    }

    public void notifyShutPushOnStopService(Context context, boolean shut) {
        put(context, "shut_push_on_stop_service", shut);
    }

    public void notifyAllowPushJobService(Context context, boolean allow) {
        put(context, "allow_push_job_service", allow);
    }

    public void notifyAllowPushDaemonMonitor(Context context, boolean allow) {
        put(context, "allow_push_daemon_monitor", allow);
    }

    public void notifyAllowOffAlive(Context context, boolean allow) {
        put(context, "allow_off_alive", allow);
    }

    public void notifyWakeupBlackListPackages(Context context, String packages) {
        sp(context).edit().putString("wakeup_black_list_packages", packages).apply();
    }

    public void notifyAllowSettingsNotifyEnable(Context context, boolean allow) {
        put(context, "allow_settings_notify_enable", allow);
    }
}
