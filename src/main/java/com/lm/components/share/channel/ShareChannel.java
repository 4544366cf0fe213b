package com.lm.components.share.channel;

import android.content.Context;

import com.lm.components.share.content.ShareContent;
import com.lm.components.share.core.ShareMode;
import com.lm.components.share.core.ShareParams;
import com.lm.components.share.targets.ShareTarget;

/**
 * A share destination that takes ShareContent. It is itself a ShareTarget, so it can stand in a
 * share list, and every share goes to the target the subclass names, in SDK mode.
 */
public abstract class ShareChannel implements ShareTarget {

    /**
     * The target that does the sharing; asked anew for each call.
     */
    protected abstract ShareTarget target();

    public boolean isInstalled(Context context) {
        return isAvailable(context);
    }

    /**
     * A link goes out as text, anything else as an image.
     */
    public void share(ShareContent content) {
        ShareParams params = content.toShareParams(ShareMode.SDK);
        if (content.isLink()) {
            shareText(params);
        } else {
            shareImage(params);
        }
    }

    @Override
    public boolean isAvailable(Context context) {
        return target().isAvailable(context);
    }

    @Override
    public void shareImage(ShareParams shareParams) {
        target().shareImage(shareParams);
    }

    @Override
    public void shareImages(ShareParams shareParams) {
        target().shareImages(shareParams);
    }

    @Override
    public void shareText(ShareParams shareParams) {
        target().shareText(shareParams);
    }

    @Override
    public void shareVideo(ShareParams shareParams) {
        target().shareVideo(shareParams);
    }
}
