package com.garreza.sweet.common.task;

import java.util.Map;

/**
 * Hears of a download into a store. A plain request ends in onSuccess or onFailure (and
 * onFailed); a request that asked for response details ends in onResponse (code 2xx, with the
 * response facts) or onStatus (any other code, or no response). Each listener overrides what it
 * uses.
 */
public interface DownloadCallback {

    default void onProgress(float progress) {
    }

    default void onSuccess(String url, String output) {
    }

    default void onFailure(String url) {
    }

    default void onFailed(String url) {
    }

    default void onResponse(String url, String output, int code, Map<String, String> details) {
    }

    default void onStatus(String url, int code, Map<String, String> details) {
    }
}
