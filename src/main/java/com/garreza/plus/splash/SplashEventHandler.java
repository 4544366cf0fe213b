/*
 * Lazily created singleton that relays ForegroundWatcher's foreground and background callbacks to
 * SplashStrategy.
 */
package com.garreza.plus.splash;

import com.lemon.ltcommon.permission.ForegroundWatcher;

public class SplashEventHandler extends ForegroundWatcher {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile SplashEventHandler instance;

    private SplashEventHandler() {
    }

    public static SplashEventHandler getInstance() {
        if (instance == null) {
            synchronized (SplashEventHandler.class) {
                if (instance == null) {
                    instance = new SplashEventHandler();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onForeground(int activityIndex) {
        SplashStrategy.getInstance().onForegroundEntered();
    }

    @Override
    protected void onBackground() {
        SplashStrategy.getInstance().onBackgroundEntered();
    }
}
