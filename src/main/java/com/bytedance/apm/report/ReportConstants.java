/*
 * Constants for report uploads: protocol version, payload size cap, HTTP header names, the JSON
 * content type, the gzip encoding, and string flags for true and false.
 */
package com.bytedance.apm.report;

public final class ReportConstants {
    public static final int VERSION = 1;
    // send data max size
    public static final long MAX_PAYLOAD_BYTES = 32 * 1024 * 1024;

    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_VERSION_CODE = "Version-Code";

    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    public static final String ENCODING_GZIP = "gzip";

    public static final String CONTENT_TYPE = "application/json; charset=utf-8";

    public static final String FLAG_TRUE = "1";
    public static final String FLAG_FALSE = "0";
}
