/*
 * Holds process-wide static hooks for the ad web view: logger, jump, dialog, SSL error, web view
 * and network settings, app info getter, schema handler, a network executor and common params.
 * Hosts install implementations through the setters. Every getter except getCommonParams creates a
 * Default implementation the first time it is called with nothing set, and stores it, so later
 * calls return that same object. A setter called afterwards replaces the stored object.
 */
package com.ss.android.adwebview.base;

import android.support.annotation.NonNull;

import com.ss.android.adwebview.base.api.AdWebViewAppInfoGetter;
import com.ss.android.adwebview.base.api.AdWebViewCommonParams;
import com.ss.android.adwebview.base.api.AdWebViewDialogFactory;
import com.ss.android.adwebview.base.api.AdWebViewEventLogger;
import com.ss.android.adwebview.base.api.AdWebViewJumpSettings;
import com.ss.android.adwebview.base.api.AdWebViewNetwork;
import com.ss.android.adwebview.base.api.AdWebViewSchemaHandler;
import com.ss.android.adwebview.base.api.AdWebViewSettings;
import com.ss.android.adwebview.base.api.AdWebViewSslErrorSettings;
import com.ss.android.adwebview.base.api.DefaultAdWebViewNetwork;
import com.ss.android.adwebview.base.api.DefaultAppInfoGetter;
import com.ss.android.adwebview.base.api.DefaultDialogFactory;
import com.ss.android.adwebview.base.api.DefaultEventLogger;
import com.ss.android.adwebview.base.api.DefaultJumpSettings;
import com.ss.android.adwebview.base.api.DefaultSchemaHandler;
import com.ss.android.adwebview.base.api.DefaultSslErrorSettings;
import com.ss.android.adwebview.base.api.DefaultWebViewSettings;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AdWebViewBaseGlobalInfo {

    /**
     * Each field stays null until its setter is called or its getter fills in a default.
     */
    private static AdWebViewEventLogger sEventListener;
    private static AdWebViewJumpSettings sJumpSettings;
    private static AdWebViewDialogFactory sAlertDialogFactory;
    private static AdWebViewSslErrorSettings sSslErrorSettings;
    private static AdWebViewSettings sWebViewSettings;
    private static AdWebViewAppInfoGetter sMutableParamsGetter;
    private static AdWebViewSchemaHandler sSchemaHandler;
    private static AdWebViewNetwork sWebViewNetwork;
    private static Executor sNetworkExecutorService;
    private static AdWebViewCommonParams sCommonParams;

    /**
     * Passing null is accepted; the next getEventListener call then creates a new
     * DefaultEventLogger.
     */
    public static void setEventListener(AdWebViewEventLogger ssAdEventListener) {
        sEventListener = ssAdEventListener;
    }

    @NonNull
    public static AdWebViewEventLogger getEventListener() {
        if(sEventListener == null) {
            sEventListener = new DefaultEventLogger();
        }
        return sEventListener;
    }

    /**
     * A null argument resets to a DefaultJumpSettings on the next get.
     */
    public static void setJumpSettings(AdWebViewJumpSettings ssAdJumpSettings) {
        sJumpSettings = ssAdJumpSettings;
    }

    @NonNull
    public static AdWebViewJumpSettings getJumpSettings() {
        if(sJumpSettings == null) {
            sJumpSettings = new DefaultJumpSettings();
        }
        return sJumpSettings;
    }

    public static void setAlertDialogFactory(AdWebViewDialogFactory alertDialogFactory) {
        sAlertDialogFactory = alertDialogFactory;
    }

    @NonNull
    public static AdWebViewDialogFactory getAlertDialogFactory() {
        if(sAlertDialogFactory == null) {
            sAlertDialogFactory = new DefaultDialogFactory();
        }
        return sAlertDialogFactory;
    }

    public static void setSslErrorSettings(AdWebViewSslErrorSettings sslErrorSettings) {
        sSslErrorSettings = sslErrorSettings;
    }

    @NonNull
    public static AdWebViewSslErrorSettings getSslErrorSettings() {
        if(sSslErrorSettings == null) {
            sSslErrorSettings = new DefaultSslErrorSettings();
        }
        return sSslErrorSettings;
    }

    /**
     * Whatever is stored here is what getWebViewSettings hands out until it is replaced.
     */
    public static void setWebViewSettings(AdWebViewSettings webViewSettings) {
        sWebViewSettings = webViewSettings;
    }

    @NonNull
    public static AdWebViewSettings getWebViewSettings() {
        if(sWebViewSettings == null) {
            sWebViewSettings = new DefaultWebViewSettings();
        }
        return sWebViewSettings;
    }

    public static void setMutableParamsGetter(AdWebViewAppInfoGetter mutableParamsGetter) {
        sMutableParamsGetter = mutableParamsGetter;
    }

    @NonNull
    public static AdWebViewAppInfoGetter getMutableParamsGetter() {
        if(sMutableParamsGetter == null) {
            sMutableParamsGetter = new DefaultAppInfoGetter();
        }
        return sMutableParamsGetter;
    }

    public static void setSchemaHandler(AdWebViewSchemaHandler schemaHandler) {
        sSchemaHandler = schemaHandler;
    }

    @NonNull
    public static AdWebViewSchemaHandler getSchemaHandler() {
        if(sSchemaHandler == null) {
            sSchemaHandler = new DefaultSchemaHandler();
        }
        return sSchemaHandler;
    }

    /**
     * Pairs with getWebViewNetwork, despite the differing names.
     */
    public static void setNetwork(AdWebViewNetwork network) {
        sWebViewNetwork = network;
    }

    @NonNull
    public static AdWebViewNetwork getWebViewNetwork() {
        if(sWebViewNetwork == null) {
            sWebViewNetwork = new DefaultAdWebViewNetwork();
        }
        return sWebViewNetwork;
    }

    /**
     * There is no setter for the executor. The first call creates a single-thread executor, so all
     * tasks submitted through it run one at a time in submission order.
     */
    @NonNull
    public static Executor getNetworkExecutor() {
        if(sNetworkExecutorService == null) {
            sNetworkExecutorService = Executors.newSingleThreadExecutor();
        }
        return sNetworkExecutorService;
    }

    public static void setCommonParams(AdWebViewCommonParams commonParams) {
        sCommonParams = commonParams;
    }

    /**
     * Unlike the other getters this creates no default; it returns whatever setCommonParams
     * stored, which is null until that setter is called.
     */
    @NonNull
    public static AdWebViewCommonParams getCommonParams() {
        return sCommonParams;
    }
}
