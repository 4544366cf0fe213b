/*
 * Abstract wrapper that exposes the ad page's Fragment and WebView, plus back-press and destroy
 * hooks.
 */
package com.ss.android.videoweb.sdk;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

public abstract class IAdWebFragment {

    public abstract Fragment getAdWebFragment();

    public abstract WebView getAdWebView();

    public abstract boolean onBackPressed();

    public abstract void onDestroy();
}
