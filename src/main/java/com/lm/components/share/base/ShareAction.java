package com.lm.components.share.base;

import android.content.Context;

import com.lm.components.share.channel.ShareChannel;

/**
 * A share destination offered in a share panel: asked whether its app is installed, then given
 * the content.
 */
public abstract class ShareAction extends ShareChannel {

    public boolean isAppInstalled(Context context) {
        return isInstalled(context);
    }
}
