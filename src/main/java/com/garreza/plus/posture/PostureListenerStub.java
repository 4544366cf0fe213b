/*
 * Load target whose attach ignores the callback, so no load ever reports.
 */
package com.garreza.plus.posture;

import com.garreza.plus.posture.transfer.PostureLoadTarget;

public class PostureListenerStub implements PostureLoadTarget {
    @Override
    public void attach(PostureLoadCallback callback) {
        // Nothing
    }
}
