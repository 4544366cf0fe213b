/*
 * Empty interface; implementations have no methods to provide.
 */
package com.ss.android.adwebview.thirdlib.api;

public interface AdWebViewWXAPIFactory {
}
