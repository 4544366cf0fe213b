/*
 * Listener contract for share outcomes, with three integer result codes.
 */
package com.lm.components.share.core;

public interface ShareCallback {

    int CODE_SUCCESS = 0;

    int CODE_FAILURE = 1;

    int CODE_CANCEL = 2;

    void onShareResult(int code, String msg);
}
