/*
 * Reached through SplashAdFactory.getSplashAdUiConfigure, which returns the same object as the
 * manager; each setter returns the configurer so calls can chain.
 */
package com.ss.android.ad.splash;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;

/**
 * 该接口用来做开屏UI相关的配置
 */
public interface SplashAdUIConfigure {

    /**
     * Scale types are plain ints with no resource annotation, so the accepted values are not
     * checked here.
     */
    SplashAdUIConfigure setSplashVideoScaleType(int videoScaleType);

    SplashAdUIConfigure setSplashImageScaleType(int imageScaleType);

    /**
     * The resource annotations let lint check that int arguments are drawable, string or style IDs
     * rather than raw numbers.
     */
    SplashAdUIConfigure setLogoDrawableId(@DrawableRes int logoDrawableId);

    SplashAdUIConfigure setBottomBannerHeight(int bottomBannerHeight);

    SplashAdUIConfigure setSplashSkipButtomBottomHeight(int bottomHeight);

    SplashAdUIConfigure setSplashTheme(@StyleRes int splashTheme);

    SplashAdUIConfigure setSkipButtonDrawableId(@DrawableRes int skipButtonDrawableId);

    SplashAdUIConfigure setSkipPositionStyle(int skipPositionStyle);

    SplashAdUIConfigure setSkipResourceId(@StringRes int skipResourceId);

    SplashAdUIConfigure setOpenAppBarDefaultResourceId(@StringRes int openAppBarDefaultResourceId);

    SplashAdUIConfigure setWifiLoadedResourceId(boolean isWifi,
            @StringRes int wifiLoadedResourceId);

    SplashAdUIConfigure setSkipLoadingResourceId(@DrawableRes int skipLoadingResourceId);
}
