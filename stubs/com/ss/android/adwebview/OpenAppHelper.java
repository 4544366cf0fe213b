// Stand-in for the ad web view SDK's OpenAppHelper (outside SDK, not served): applies the jump
// settings (AdWebViewBaseGlobalInfo.getJumpSettings) to a landing page's app-opening url.
package com.ss.android.adwebview;

import android.content.Context;
import android.widget.Toast;

import com.ss.android.adwebview.base.AdWebViewBaseGlobalInfo;
import com.ss.android.adwebview.base.api.AdWebViewJumpSettings;
import com.ss.android.adwebview.base.helper.ClickMonitor;

import java.util.List;

class OpenAppHelper {
    /** A url is intercepted when interception is on and it starts with a listed prefix. */
    static boolean isIntercepted(String url) {
        AdWebViewJumpSettings settings = AdWebViewBaseGlobalInfo.getJumpSettings();
        if (url == null || !settings.getIsInterceptUrlEnabled()) {
            return false;
        }
        List<String> list = settings.getInterceptUrlList();
        if (list == null) {
            return false;
        }
        for (String prefix : list) {
            if (prefix != null && !prefix.isEmpty() && url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With click-jump control on, an app may be opened only within the allowed interval after a
     * user click, unless its scheme is on the auto-jump list; a listed intercepted scheme is never
     * opened. A refused jump shows the intercept tips.
     */
    static boolean isAllowOpenApp(Context context, ClickMonitor clickMonitor, String url, String scheme) {
        AdWebViewJumpSettings settings = AdWebViewBaseGlobalInfo.getJumpSettings();
        List<String> interceptSchemes = settings.getAdClickJumpInterceptSchemeList();
        if (interceptSchemes != null && scheme != null && interceptSchemes.contains(scheme)) {
            showTips(context, settings);
            return false;
        }
        List<String> autoAllowed = settings.getAdAutoJumpAllowedSchemeList();
        if (autoAllowed != null && scheme != null && autoAllowed.contains(scheme)) {
            return true;
        }
        if (!settings.getIsEnableControlAdLandingPageClickJump()) {
            return true;
        }
        long clickTime = clickMonitor == null ? 0 : clickMonitor.getClickTimestamp();
        boolean allowed = clickTime > 0
                && System.currentTimeMillis() - clickTime <= settings.getAdClickJumpAllowedInterval();
        if (!allowed) {
            showTips(context, settings);
        } else if (clickMonitor != null) {
            clickMonitor.resetData();
        }
        return allowed;
    }

    private static void showTips(Context context, AdWebViewJumpSettings settings) {
        String tips = settings.getAdClickJumpInterceptTips();
        if (context != null && tips != null && !tips.isEmpty()) {
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
        }
    }
}
