/*
 * Notifies a listener when an import is prepared and when it finishes.
 */
package com.garreza.plus.albumimport.callback;

public interface ImportStateCallback {
    void onPrepared();

    void onFinished();
}
