/*
 * Holds JSON settings for the ad download library and gates access to its downloader behind
 * initialization through AdConfig. A static block fills downloadConfig when the class loads. init
 * stores the application context and initializes AdConfig only when AdConfig reports it is not yet
 * initialized. getDownloader works only after that has happened.
 */
package com.garreza.plus.libadbanner.config;

import android.content.Context;

import com.ss.android.downloadlib.TTDownloader;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadConfig {
    /**
     * %1$s is a java.util.Formatter positional slot, so this message needs one argument before
     * display; the expiry value is 30000.
     */
    public static final String OPEN_APP_DIALOG_CONFIG = "{\"is_enable_back_dialog\":1,\"is_enable_open_app_dialog\":1,\"open_app_dialog_expired_time\":30000,\"open_app_dialog_title\":\"已安装完成\"," +
            "\"open_app_dialog_message\":\"%1$s已安装完成，是否立即打开\",\"is_enable_mobile_network_dialog\":0}";

    public static final String DOWNLOAD_NOTIFICATION_CONFIG = "{\"min_resume_failed_interval_time\":10000,\"min_resume_uninstall_interval_time\":10000," +
            "\"max_resume_failed_notification_show_count\":3,\"max_resume_uninstall_notification_show_count\":3}";

    public static final String START_TOAST_CONFIG = "{\"ad_download_start_toast_duration\":1}";

    public static JSONObject downloadConfig;

    static {
        try {
            downloadConfig = new JSONObject();
            // The nested notification settings go in as a JSON string, not a JSONObject, so
            // readers get text they must parse again.
            downloadConfig.put("download_notification_config", DOWNLOAD_NOTIFICATION_CONFIG);
            downloadConfig.put("is_enable_start_install_again", 2);
            downloadConfig.put("start_install_interval", 10000);
            downloadConfig.put("next_install_min_interval", 10000);
            downloadConfig.put("forbid_invalidte_download_file_install", 1);
            downloadConfig.put("exception_msg_length", 120);
            downloadConfig.put("exec_clear_space_switch", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static Context sApplicationContext;

    public AdDownloadConfig() {
    }

    public static void init(Context context) {
        if (!AdConfig.isInitialized())
            initDownloader(context);
    }

    private static void initDownloader(Context context) {
        // sApplicationContext is only assigned on this path, so if AdConfig was initialized some
        // other way, getAppContext returns null.
        sApplicationContext = context;
        AdConfig.getInstance().initialize(sApplicationContext);
    }

    public static TTDownloader getDownloader() {
        if (AdConfig.isInitialized()) {
            // AdConfig initialization is run again with the stored context on every call before
            // the downloader is handed out.
            AdConfig.getInstance().initialize(sApplicationContext);
            return AdConfig.getDownloader();
        }
        // Reached whenever AdConfig reports it is not initialized, which includes any call made
        // before init.
        throw new RuntimeException("You should do init before download!");
    }

    public static Context getAppContext() {
        return sApplicationContext;
    }
}
