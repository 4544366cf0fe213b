/*
 * Empty default implementation, installed lazily by AdWebViewShareGlobalInfo.
 */
package com.ss.android.adwebview.thirdlib.api;

public class DefaultWXAPIFactory implements AdWebViewWXAPIFactory {
}
