package com.garreza.sweet.common.core;

import android.content.Context;

import com.garreza.sweet.common.app.AppContextHolder2;
import com.garreza.sweet.common.storage.AccountStorage;

/**
 * Context 持有者. {@link #init} runs from attachBaseContext and keeps the application context
 * (in {@link AppContextHolder2}); the account and phone-state members read the full core
 * ({@link com.garreza.sweet.common.app.AppContextHolder}), which exists once FuCore.initialize ran.
 */
public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private AppContextHolder() {
    }

    public static void init(Context context) {
        AppContextHolder2.init(context);
        com.garreza.sweet.common.app.AppContextHolder.setAppContext(context);
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static AppContextHolder getCore() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContextHolder2.getInstance().getContext();
    }

    /** True once FuCore.initialize has built the core. */
    public boolean isCoreReady() {
        return com.garreza.sweet.common.app.AppContextHolder.isInitialized();
    }

    public boolean isAccountReady() {
        return isCoreReady() && com.garreza.sweet.common.app.AppContextHolder.getInstance().isStorageReady();
    }

    public AccountStorage getAccount() {
        return com.garreza.sweet.common.app.AppContextHolder.getInstance().getStorageCache();
    }

    /** Remembers that the user asked not to be asked for the phone-state permission again. */
    public void disablePhoneStateRequest() {
        com.garreza.sweet.common.app.AppContextHolder.getInstance().setNeverShowReadPhonePermission();
    }

    public boolean isPhoneStateRequestDisabled() {
        return com.garreza.sweet.common.app.AppContextHolder.getInstance().isNeverShowReadPhonePermission();
    }
}
