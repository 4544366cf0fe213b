/*
 * Callback for a save result: the saved path, or failure.
 */
package com.garreza.plus.decorate;

public interface SaveResultCallback {
    void onSaved(String path);

    void onFailed();
}
