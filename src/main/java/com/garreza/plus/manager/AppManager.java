package com.garreza.plus.manager;

import android.app.Application;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.ktmain.BeautyMainInit;

/**
 * The app manager that AppCreateInitTask starts in the main process, after FuCore: the app
 * holders of the "beauty" module, then the account storage, whose login loads the registered
 * core modules (the camera page reads that storage).
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        BeautyMainInit.init(application);
        AppContextHolder.getInstance().initStorage();
    }
}
