/*
 * Host-supplied policy for SSL errors: an ignore level limited to three int constants, plus the
 * list of internal hosts that the internal-only level applies to.
 */
package com.ss.android.adwebview.base.api;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface AdWebViewSslErrorSettings {

    /**
     * 只忽略内网地址的SSL错误
     */
    int SSL_ERROR_IGNORE_INTERNAL = 1;

    /**
     * 忽略全部SSL错误
     */
    int SSL_ERROR_IGNORE_ALL = 2;

    /**
     * 不忽略SSL错误
     */
    int SSL_ERROR_NOT_IGNORE= 0;

    /**
     * Source-retention IntDef, so lint flags any other int returned from getIgnoreType; it has no
     * effect at runtime.
     */
    @IntDef(value={
            SSL_ERROR_IGNORE_INTERNAL,
            SSL_ERROR_IGNORE_ALL,
            SSL_ERROR_NOT_IGNORE})
    @Retention(RetentionPolicy.SOURCE)
    @interface SslErrorIgnoreType {}

    /**
     * WebView加载https网页时SSL校验失败忽略类型
     * {@link #SSL_ERROR_IGNORE_INTERNAL}只忽略广告内网地址, {@link #SSL_ERROR_IGNORE_ALL}全部忽略, {@link #SSL_ERROR_NOT_IGNORE}全部不忽略
     * @return 忽略类型
     */
    @SslErrorIgnoreType
    int getIgnoreType();

    /**
     * 广告落地页内网地址列表
     * @return 广告落地页内网地址列表
     */
    List<String> getInternalHosts();
}
