package com.garreza.sweet.common.core;

import android.content.Context;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.config.AppConfig;

/**
 * 应用核心的入口. {@link #initialize} builds the process-wide core (prefs, databases, device ids:
 * {@link AppContextHolder}) once the Application exists; {@link #getCore()} hands out that core
 * through the members the modules read.
 */
public final class FuCore {

    private static final FuCore CORE = new FuCore();

    private boolean entranceClicked;

    private FuCore() {
    }

    public static void initialize(Context context) {
        AppContextHolder.initialize(context);
        // The local account's storage opens with the core: the start's data init makes its folders.
        AppContextHolder.getInstance().initStorage();
    }

    /**
     * Fails the same assertion as AppContextHolder.getInstance when a member is read before
     * initialize ran.
     */
    public static FuCore getCore() {
        return CORE;
    }

    private static AppContextHolder holder() {
        return AppContextHolder.getInstance();
    }

    public Context getContext() {
        return holder().getContext();
    }

    public String getDeviceId() {
        return holder().getDeviceId();
    }

    public String getInstallId() {
        return holder().getInstallId();
    }

    /** The app id sent as "aid" with requests (the same value the ad and log modules send). */
    public int getAppId() {
        return AppConfig.getVersionCode();
    }

    public boolean isFirstLaunch() {
        return holder().isFirstLaunch();
    }

    public boolean checkAndMarkNewUser() {
        return holder().checkAndMarkNewUser();
    }

    /** Marks that the user opened the camera page's H5 entrance in this process. */
    public void setEntranceClicked(boolean clicked) {
        entranceClicked = clicked;
    }
}
