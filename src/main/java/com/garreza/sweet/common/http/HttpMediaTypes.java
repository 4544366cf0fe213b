/*
 * Holds the content-type strings and matching OkHttp MediaType constants for JSON, form-encoded
 * and stream bodies, so request code shares one spelling of each type.
 */
package com.garreza.sweet.common.http;

import okhttp3.MediaType;

public class HttpMediaTypes {

    public static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
    public static final String STREAM_CONTENT_TYPE = "application/stream";

    /**
     * Parsed once at class load; HttpScene.bind posts its request body with this type.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType STREAM_MEDIA_TYPE = MediaType.parse("application/stream");
    public static final MediaType FORM_MEDIA_TYPE = MediaType
        .parse("application/x-www-form-urlencoded; charset=UTF-8");
}
