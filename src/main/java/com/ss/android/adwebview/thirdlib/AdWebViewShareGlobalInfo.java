/*
 * Process-wide holder for the WX API factory and the QQ API. Each getter installs a default
 * implementation when none is set, so callers never get null.
 */
package com.ss.android.adwebview.thirdlib;

import android.support.annotation.NonNull;

import com.ss.android.adwebview.thirdlib.api.AdWebViewQQApi;
import com.ss.android.adwebview.thirdlib.api.AdWebViewWXAPIFactory;
import com.ss.android.adwebview.thirdlib.api.DefaultWXAPIFactory;
import com.ss.android.adwebview.thirdlib.api.DefaultWebViewQQApi;

public class AdWebViewShareGlobalInfo {

    private static AdWebViewWXAPIFactory sWXAPIFactory;
    private static AdWebViewQQApi sQQApi;

    /**
     * Passing null here makes the next getWXAPIFactory call install a new default.
     */
    public static void setWXAPIFactory(AdWebViewWXAPIFactory WXAPIFactory) {
        sWXAPIFactory = WXAPIFactory;
    }

    @NonNull
    public static AdWebViewWXAPIFactory getWXAPIFactory() {
        if (sWXAPIFactory == null) {
            sWXAPIFactory = new DefaultWXAPIFactory();
        }
        return sWXAPIFactory;
    }

    public static void setQQApi(AdWebViewQQApi qqApi) {
        sQQApi = qqApi;
    }

    public static @NonNull
    AdWebViewQQApi getQQApi() {
        if (sQQApi == null) {
            sQQApi = new DefaultWebViewQQApi();
        }
        return sQQApi;
    }
}
