/*
 * Callback contract that lets the host act on a schema string.
 */
package com.ss.android.adwebview.base.api;

public interface AdWebViewSchemaHandler {

    /**
     * 处理 schema
     */
    void handleSchema(String schema);

}
