/*
 * Passes each new intent, null included, to the wrapped ShareResultActivity by calling its
 * handleIntent.
 */
package com.lm.components.share.callback;

import android.content.Intent;
import android.support.annotation.Nullable;

class ShareResultIntentForwarder {
    final ShareResultActivity target;

    ShareResultIntentForwarder(ShareResultActivity shareResultActivity) {
        this.target = shareResultActivity;
    }

    public void forwardNewIntent(@Nullable Intent intent) {
        this.target.handleIntent(intent);
    }
}
