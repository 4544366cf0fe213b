/*
 * Builds string maps for download failure, download success and md5 mismatch events and passes
 * them to the EventReporter held by DataProvider. Failure and success events look up the cached
 * effect in EffectFactory to add its id, name, detail type and feature pack. The md5 event is
 * built only from its arguments. When no reporter is registered, events are dropped.
 */
package com.lemon.dataprovider.effect;

import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EventReporter;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.util.DebugLogger;

import java.util.HashMap;
import java.util.Map;

class EffectRequestReport {

    private static final String TAG = "EffectRequestReport";

    private static final String KEY_RESOURCE_ID = "resource_id";
    private static final String KEY_RESOURCE_NAME = "resource_name";
    private static final String KEY_RESOURCE_TYPE = "resource_type";
    private static final String KEY_RESOURCE_URL = "resource_url";
    private static final String KEY_DOWNLOAD_DURATION = "download_duration";
    private static final String KEY_HTTP_CODE = "http_code";
    private static final String KEY_UNZIP_STATUS = "unzip_status";
    private static final String KEY_UNZIP_DURATION = "unzip_duration";
    private static final String KEY_EXCEPTION_MSG = "exception_msg";
    private static final String KEY_UNZIP_FAILURE_REASON = "unzip_failure_reason";

    private static final String EVENT_DOWNLOAD_RESOURCE_FAILURE = "download_resource_failure";
    private static final String EVENT_DOWNLOAD_RESOURCE_SUCCESS = "download_resource_success";
    private static final String EVENT_RESOURCE_MD5_EXCEPTION = "resource_md5_exception";

    private static final String KEY_RESOURCE_SIZE = "resource_size";
    private static final String KEY_RESOURCE_DOWNLOAD_IP = "resource_download_ip";
    private static final String KEY_RESOURCE_MD5 = "resource_md5";
    private static final String KEY_DOWNLOAD_MD5 = "download_md5";

    /**
     * The exception message may be null; HashMap keeps null values.
     */
    static void reportDownloadFailure(long resourceId, int httpCode, String exceptionMsg) {
        Map<String, String> params = buildReportParams(resourceId);
        params.put(KEY_HTTP_CODE, String.valueOf(httpCode));
        params.put(KEY_EXCEPTION_MSG, exceptionMsg);
        sendEvent(EVENT_DOWNLOAD_RESOURCE_FAILURE, params);
    }

    /**
     * unzipFailureReason is added only when it is not null. Booleans and ints become strings, so
     * true and 120 become "true" and "120".
     */
    static void reportDownloadSuccess(long resourceId, String downloadDuration, String packageLength, boolean unzipStatus, int unzipDuration, String unzipFailureReason) {
        Map<String, String> params = buildReportParams(resourceId);
        params.put(KEY_DOWNLOAD_DURATION, downloadDuration);
        params.put(KEY_UNZIP_STATUS, String.valueOf(unzipStatus));
        params.put(KEY_RESOURCE_SIZE, packageLength);
        if (unzipFailureReason != null) {
            params.put(KEY_UNZIP_FAILURE_REASON, unzipFailureReason);
        }
        params.put(KEY_UNZIP_DURATION, String.valueOf(unzipDuration));
        sendEvent(EVENT_DOWNLOAD_RESOURCE_SUCCESS, params);
    }

    /**
     * Starts from an empty map instead of buildReportParams, so resource_id is present even when
     * the effect is not cached.
     */
    static void reportMd5Exception(long resourceId, String resourceUrl, String resourceIP, String resourceMD5, String downloadMD5, boolean unzipStatus) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_RESOURCE_ID, String.valueOf(resourceId));
        params.put(KEY_RESOURCE_URL, resourceUrl);
        params.put(KEY_RESOURCE_DOWNLOAD_IP, resourceIP);
        params.put(KEY_RESOURCE_MD5, resourceMD5);
        params.put(KEY_DOWNLOAD_MD5, downloadMD5);
        params.put(KEY_UNZIP_STATUS, String.valueOf(unzipStatus));
        sendEvent(EVENT_RESOURCE_MD5_EXCEPTION, params);
    }

    /**
     * Passes null as the reason, so the event has no unzip_failure_reason key.
     */
    static void reportDownloadSuccess(long resourceId, String downloadDuration, String packageLength, boolean unzipStatus, int unzipDuration) {
        reportDownloadSuccess(resourceId, downloadDuration, packageLength, unzipStatus, unzipDuration, null);
    }

    /**
     * The reporter is read on every call, so one registered later takes effect from the next
     * event.
     */
    private static void sendEvent(String eventName, Map<String, String> param) {
        EventReporter callback = DataProvider.getInstance().getEffectCallback();
        if (callback != null) {
            callback.reportEvent(eventName, param);
        }
    }

    /**
     * When the effect is not cached, only an error is logged and the map stays empty, so that
     * event also lacks resource_id.
     */
    private static Map<String, String> buildReportParams(long resourceId) {
        IEffectInfo effectInfo = EffectFactory.getInstance().getEffectInfo(resourceId);
        Map<String, String> params = new HashMap<>();
        if (effectInfo != null) {
            params.put(KEY_RESOURCE_ID, String.valueOf(resourceId));
            params.put(KEY_RESOURCE_NAME, effectInfo.getRemarkName());
            params.put(KEY_RESOURCE_TYPE, String.valueOf(effectInfo.getDetailType()));
            // String.valueOf turns a null feature pack into the text "null".
            params.put(KEY_RESOURCE_URL, String.valueOf(effectInfo.getFeaturePack()));
        } else {
            DebugLogger.e(TAG, " getEffectInfo is null, resourceId : " + resourceId);
        }
        return params;
    }


}
