package com.lm.components.utils;

import android.app.Application;

/**
 * The running Application, for helpers that are called without a context.
 */
public class Utils {

    private Utils() {
    }

    public static Application getApp() {
        return PrefUtils.currentApplication();
    }
}
