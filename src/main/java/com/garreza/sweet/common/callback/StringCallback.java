/*
 * Callback interface that hands a single String result to its implementer.
 */
package com.garreza.sweet.common.callback;

public interface StringCallback {
    void onResult(String result);
}
