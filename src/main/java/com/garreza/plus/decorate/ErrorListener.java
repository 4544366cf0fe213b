/*
 * Callback for error codes with message text, and for retry requests.
 */
package com.garreza.plus.decorate;

public interface ErrorListener {

    void onErrorCode(int code, String deadzone, String message);

    void onRetryRequested();
}
