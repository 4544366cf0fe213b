/*
 * Fallback web view settings: preload off, the default ad JS URL and a null safe host list.
 */
package com.ss.android.adwebview.base.api;

import java.util.List;

public class DefaultWebViewSettings implements AdWebViewSettings {
    @Override
    public boolean isEnablePreload() {
        return false;
    }

    @Override
    public String getAdWebJsUrl() {
        return DEFAULT_AD_JS_URL;
    }

    @Override
    public List<String> getSafeDomainHostList() {
        return null;
    }
}
