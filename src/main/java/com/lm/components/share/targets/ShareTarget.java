/*
 * Contract for each share destination: an availability check for a context and one method per
 * content kind, each taking the same ShareParams.
 */
package com.lm.components.share.targets;

import android.content.Context;

import com.lm.components.share.base.ShareSender;
import com.lm.components.share.core.ShareParams;

public interface ShareTarget extends ShareSender {
    boolean isAvailable(Context context);

    void shareImage(ShareParams shareParams);

    void shareImages(ShareParams shareParams);

    void shareText(ShareParams shareParams);

    void shareVideo(ShareParams shareParams);
}
