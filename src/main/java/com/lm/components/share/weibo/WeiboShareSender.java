package com.lm.components.share.weibo;

import com.lm.components.share.channel.ShareChannel;
import com.lm.components.share.targets.ShareTarget;

/**
 * Weibo for the web page shares; sends through WeiboShareDispatcher.
 */
public class WeiboShareSender extends ShareChannel {

    @Override
    protected ShareTarget target() {
        return new WeiboShareDispatcher();
    }
}
