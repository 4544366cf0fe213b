/*
 * Key names read from server responses: header, data, debug fetch flag, current update version
 * code and log id.
 */
package com.bytedance.apm.constant;

/**
 * Response Parsed
 */


public interface ResponseKeys {

    String KEY_HEADER = "header";

    String KEY_DATA_RESPONSE = "data";

    String KEY_DEBUG_FETCH = "debug_fetch";
    String KEY_CURRENT_UPDATE_VERSION_CODE = "current_update_version_code";

    String KEY_LOG_ID = "log_id";
}
