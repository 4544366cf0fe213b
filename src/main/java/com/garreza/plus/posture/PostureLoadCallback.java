/*
 * Receives loaded postures or a failure code from a load.
 */
package com.garreza.plus.posture;

public interface PostureLoadCallback {
    void onLoad(PostureSource postures);
    void onFailure(int exceptionCode);
}
