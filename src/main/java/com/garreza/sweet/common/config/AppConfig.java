package com.garreza.sweet.common.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.garreza.sweet.common.app.AppContextHolder;

import java.util.Locale;

/**
 * 构建相关的应用配置 (overseas build): the app id sent as "aid", the app tag and scheme, and the
 * language and region sent with requests.
 */
public final class AppConfig {

    /** The app id of this build; the monitor module sends the same number as its aid. */
    static final int APP_ID = 138;

    /** The app's tag in request parameters and its own deep-link scheme. */
    static final String APP_TAG = "sweetcam";

    private AppConfig() {
    }

    /**
     * The app id ("aid") of this build; callers send it where the server expects the aid.
     */
    public static int getVersionCode() {
        return APP_ID;
    }

    public static String getOverseasAppTag() {
        return APP_TAG;
    }

    public static String getScheme() {
        return APP_TAG;
    }

    /** The device's current language, e.g. "en". */
    public static String getAppLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The device's current region, e.g. "US". */
    public static String getLocale() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The region the core saved at start-up; the current region while the core is not built yet.
     */
    public static String getSavedLocale() {
        if (AppContextHolder.isInitialized()) {
            String saved = AppContextHolder.getInstance().getLocation();
            if (saved != null && !saved.isEmpty()) {
                return saved;
            }
        }
        return getLocale();
    }

    /** True for a debuggable build of the app. */
    public static boolean isDebug(Context context) {
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** This build carries no Mira plugin packages; the built-in pages are used. */
    public static boolean isMiraPluginEnabled() {
        return false;
    }
}
