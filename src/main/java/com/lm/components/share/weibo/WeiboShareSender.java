package com.lm.components.share.weibo;

import com.lm.components.share.base.ShareSender;
import com.lm.components.share.targets.ShareTarget;

/**
 * Weibo for the web page shares; sends through WeiboShareDispatcher.
 */
public class WeiboShareSender extends ShareSender {

    @Override
    protected ShareTarget target() {
        return new WeiboShareDispatcher();
    }
}
