/*
 * Fallback jump policy: auto-jump control and URL interception off, click-jump control on, no
 * lists, and the interface's default interval and tip.
 */
package com.ss.android.adwebview.base.api;

import java.util.List;

public class DefaultJumpSettings implements AdWebViewJumpSettings {

    @Override
    public boolean getIsEnableControlAdLandingPageAutoJump() {
        return false;
    }

    @Override
    public boolean getIsEnableControlAdLandingPageClickJump() {
        return true;
    }

    @Override
    public boolean getIsInterceptUrlEnabled() {
        return false;
    }

    @Override
    public List<String> getInterceptUrlList() {
        // These lists are null rather than empty, so callers must handle null before iterating.
        return null;
    }

    @Override
    public List<String> getAdAutoJumpAllowedSchemeList() {
        return null;
    }

    @Override
    public List<String> getAdClickJumpInterceptSchemeList() {
        return null;
    }

    @Override
    public long getAdClickJumpAllowedInterval() {
        // Same constant as the interface default, 1000.
        return DEFAULT_AD_CLICK_JUMP_ALLOWED_INTERVAL;
    }

    @Override
    public String getAdClickJumpInterceptTips() {
        return DEFAULT_AD_CLICK_JUMP_INTERCEPT_TIPS;
    }
}
