/*
 * Something that can start a posture load and report its outcome to a callback.
 */
package com.garreza.plus.posture.transfer;

import com.garreza.plus.posture.PostureLoadCallback;

public interface PostureLoadTarget {

    void attach(PostureLoadCallback callback);
}
