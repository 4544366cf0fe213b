package com.garreza.plus.decorate;

import android.graphics.Bitmap;

import com.garreza.sweet.plugin.media.edit.picture.EditSource;
import com.lm.components.share.channel.ShareChannel;

/**
 * One share operation on an edit source through a channel, with progress, permission and callback
 * hooks.
 */
public interface ShareSession {
    void share(EditSource source, ShareChannel channel, String videoFilterName, String videoDescribeText, boolean fromAweme, int shareMode);

    void cancel();

    void setShowProgress(boolean err);

    String getFilePath();

    boolean isReady();

    String getTitle();

    Bitmap getThumbnail();

    boolean requestPermission(boolean isWriteExtraStorage);

    void setCallback(ShareCallback callback);
}
