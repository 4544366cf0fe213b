/*
 * Fallback schema handler that ignores every schema it receives.
 */
package com.ss.android.adwebview.base.api;

public class DefaultSchemaHandler implements AdWebViewSchemaHandler {

    @Override
    public void handleSchema(String originUrl) {
        // 默认不处理
    }

}
