/*
 * Fallback SSL policy: SSL errors are never ignored, and the internal host list is null.
 */
package com.ss.android.adwebview.base.api;

import java.util.List;

public class DefaultSslErrorSettings implements AdWebViewSslErrorSettings {
    @Override
    public @SslErrorIgnoreType int getIgnoreType() {
        return SSL_ERROR_NOT_IGNORE;
    }

    @Override
    public List<String> getInternalHosts() {
        return null;
    }


}
