/*
 * Callback for share results carrying target, file path, URL and thumbnail, plus prepared and
 * cancel signals.
 */
package com.garreza.plus.decorate;

import android.graphics.Bitmap;

import com.lm.components.share.targets.ShareTarget;

public interface ShareCallback {
    void onShareResult(ShareTarget target, String filePath, String shareUrl, Bitmap thumbnail);

    void onPrepared();

    void cancel();
}
