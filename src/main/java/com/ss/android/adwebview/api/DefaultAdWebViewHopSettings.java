/*
 * Default hop settings: interception and the emergency list are off, both white lists and the
 * emergency page URL are null, and the loading and server limits are fixed.
 */
package com.ss.android.adwebview.api;

import org.json.JSONArray;

/**
 * 默认无操作
 * @see AdWebViewHopSettings
 */
public class DefaultAdWebViewHopSettings implements AdWebViewHopSettings {
    @Override
    public boolean isEnableAdLandingPageHopIntercept() {
        return false;
    }

    @Override
    public long getLoadingPageMaxDuration() {
        // Milliseconds, as the interface documents.
        return 1000;
    }

    @Override
    public long getServerResponseTimeout() {
        return 500;
    }

    @Override
    public JSONArray getAdHopInterceptWhiteListForNormal() {
        // Returns null rather than an empty array, so callers must handle null.
        return null;
    }

    @Override
    public JSONArray getAdHopInterceptWhiteListForEmergency() {
        return null;
    }

    @Override
    public boolean shouldEnableEmergencyWhiteList() {
        return false;
    }

    @Override
    public String getEmergencyInterceptPageUrl() {
        return null;
    }
}
