/*
 * Shared string constants: an API URL prefix, the success status value and three recognized URL
 * scheme names.
 */
package com.ss.android.adwebview.base.api;

public interface AdWebViewBaseConstants {

    String API_URL_PREFIX_I = "https://ib.api.example";

    String API_STATUS_SUCCESS = "success";

    String SCHEME_SNSSDK = "snssdk";
    String SCHEME_SSLOCAL = "sslocal";
    String SCHEME_LOCALSDK = "localsdk";

}
