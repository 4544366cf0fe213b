package com.garreza.sweet.common.config;

import android.content.Context;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.lm.components.utils.SharedPrefUtils;

/**
 * 版本差异配置: the values in which builds differ, as the network, report and log modules read
 * them. The numbers and names come from {@link AppConfig}.
 */
public final class VersionDiffer {

    private VersionDiffer() {
    }

    public static int getVersionCode() {
        return AppConfig.getVersionCode();
    }

    public static int getAid() {
        return AppConfig.getVersionCode();
    }

    public static String getAppName() {
        return AppConfig.getOverseasAppTag();
    }

    public static String getTeaAppName() {
        return AppConfig.getOverseasAppTag();
    }

    public static String getAppLanguage() {
        return AppConfig.getAppLanguage();
    }

    public static String getLocale() {
        return AppConfig.getLocale();
    }

    /** Release builds talk to the production environment, never the test (BOE) one. */
    public static boolean isBoeEnvEnabled() {
        return false;
    }

    /**
     * Logcat output is on when forced (ScreenUtils.forceLogToLogcat) or when the log preference
     * holds exactly "true" (the same rule as the log module's).
     */
    public static boolean isLogToLogcatEnabled(Context context) {
        if (ScreenUtils.forceLogToLogcat) {
            return true;
        }
        return "true".equals(SharedPrefUtils.getString(context, "beauty_pref_log_to_logcat"));
    }
}
