package com.garreza.plus.decorate;

import android.graphics.Bitmap;

import com.lm.components.share.channel.ShareChannel;

/**
 * Callbacks from a share session.
 */
public interface ShareCallback {
    void onShare(ShareChannel channel, String event, String title, Bitmap duplication);

    void onPrepared();

    void cancel();
}
