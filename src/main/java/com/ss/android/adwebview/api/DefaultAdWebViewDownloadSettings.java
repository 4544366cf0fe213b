/*
 * Default download settings that keep the landing page progress bar hidden.
 */
package com.ss.android.adwebview.api;

/**
 * 默认无操作
 * @see AdWebViewDownloadSettings
 */
public class DefaultAdWebViewDownloadSettings implements AdWebViewDownloadSettings {
    @Override
    public boolean isLandingPageProgressBarVisible() {
        return false;
    }
}
